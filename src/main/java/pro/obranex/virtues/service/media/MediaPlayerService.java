/*
 * Bound service that plays one stream at a time. play creates a MediaPlayer and prepares it
 * asynchronously, reporting BUFFERING; onPrepared starts it and reports PLAYING; stop, an error or
 * onDestroy releases it and reports STOPPED. The player field is non-null from play until stop,
 * while playing turns true only once preparation ends. The single listener set through setListener
 * gets every state through tell, and null silences it.
 */
package pro.obranex.virtues.service.media;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import androidx.g82;

import java.io.IOException;

public class MediaPlayerService extends Service
        implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    private MediaPlayer player;

    private g82 listener;

    private boolean playing;

    public void setListener(g82 listener) {
        this.listener = listener;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Plays the stream at the given URL, unless a stream is already buffering or playing.
     */
    public void play(String url) {
        if (player != null) return;
        player = new MediaPlayer();
        player.setOnPreparedListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(url);
        } catch (IOException e) {
            // stop releases the half-built player and reports STOPPED, although BUFFERING was
            // never sent.
            stop();
            return;
        }
        player.prepareAsync();
        tell(g82.BUFFERING);
    }

    /**
     * Stops the stream and releases the player.
     */
    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        playing = false;
        tell(g82.STOPPED);
    }

    private void tell(int state) {
        if (listener != null) listener.a(state);
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        playing = true;
        tell(g82.PLAYING);
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not go on to call an
        // OnCompletionListener.
        stop();
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
