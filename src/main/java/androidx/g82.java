/*
 * MediaPlayerService passes only these three values to a(), and c82 maps them onto its views.
 */
package androidx;

/**
 * Told by the player service of each change of the stream's state.
 */
public interface g82 {

    int STOPPED = 0;

    int BUFFERING = 1;

    int PLAYING = 2;

    void a(int state);
}
