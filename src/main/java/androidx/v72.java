/*
 * Reads e82.a without a null check, so the service must already be connected, which c82's click
 * listener checks first.
 */
package androidx;

import android.content.Context;

import pro.obranex.virtues.R;

public final class v72 {

    /**
     * Starts the station's stream on the connected player service unless it already plays.
     */
    public static void a(Context context) {
        if (!e82.a.isPlaying()) {
            e82.a.play(context.getString(R.string.stream));
        }
    }
}
