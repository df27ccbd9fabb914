/*
 * b and a_5 collect an alert's kind and message, then a_6 builds the dialog from them and shows it
 * at once, returning it already visible. Kind stays 0 until it is set, which gives the warning
 * icon, and set values carry over to later a_6 calls.
 */
package androidx;

import android.app.AlertDialog;
import android.content.Context;

import pro.obranex.virtues.R;

/**
 * Builds and shows the app's alerts: kind 1 is an information alert, any other kind a warning.
 */
public class j82 {

    private final Context context;

    private int kind;

    private int message;

    public j82(Context context) {
        this.context = context;
    }

    public void b(int kind) {
        this.kind = kind;
    }

    public void a_5(int message) {
        this.message = message;
    }

    public AlertDialog a_6() {
        return new AlertDialog.Builder(context)
                .setIcon(kind == 1 ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setTitle(R.string.app)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
