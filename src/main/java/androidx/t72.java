/*
 * On each broadcast it asks the ConnectivityManager for the active network and shows a short toast
 * when that network is missing or not connected; a connected network shows nothing.
 */
package androidx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import pro.obranex.virtues.R;

/**
 * Tells the user when a connectivity change leaves no connected network.
 */
public class t72 extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so null counts as no
        // connection.
        if (network == null || !network.isConnected()) {
            Toast.makeText(context, R.string.no_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
