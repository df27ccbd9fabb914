/*
 * Main screen that starts and binds MediaPlayerService when created and stops and unbinds it when
 * destroyed. The bound service is stored in the static field e82.a, which onBackPressed and
 * unbindPlayerService read. A connectivity broadcast receiver is registered only while the
 * activity is started. Request code 101 is passed to x72 in onCreate, and the same code is matched
 * in onActivityResult.
 */
package pro.obranex.virtues.ui.main;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.c82;
import androidx.e82;
import androidx.t72;
import androidx.v72;
import androidx.x72;

import pro.obranex.virtues.R;
import pro.obranex.virtues.service.media.MediaPlayerService;

public class MainActivity extends c82 {

    public final t72 connectivityReceiver =
            new t72();

    public ServiceConnection serviceConnection =
            new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

                    // e82.a stays null until this callback runs, so any code that reads it must
                    // allow for null. The listener is attached before v72.a is called.
                    e82.a = ((MediaPlayerService.LocalBinder) iBinder).getService();

                    e82.a.setListener(MainActivity.this);

                    v72.a(MainActivity.this);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                }
            };


    public final synchronized void bindPlayerService() {

        Intent intent = new Intent(getApplicationContext(), MediaPlayerService.class);

        // Starting the service as well as binding it keeps it alive after unbindService, until
        // stopSelf or stopService ends it.
        startService(intent);

        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }


    public final void unbindPlayerService() {

        // The connection may not have delivered the service yet, in which case e82.a is still
        // null.
        if (e82.a != null) {
            e82.a.stopSelf();
            e82.a.setListener(null);
        }

        if (serviceConnection != null) {
            unbindService(serviceConnection);

            stopService(new Intent(getApplicationContext(), MediaPlayerService.class));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 101) return;
        if (resultCode != Activity.RESULT_OK) return;
        // Only an OK result for request 101 rebuilds the activity; any other code or result is
        // ignored.
        recreate();
    }

    @Override
    public void onBackPressed() {
        // When isPlaying is true the task is sent to the background instead of finishing. onDestroy
        // then does not run, and the service is left bound.
        if (e82.a != null && e82.a.isPlaying()) {
            moveTaskToBack(true);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new x72(this, 101);
        setContentView(R.layout.activity_main);
        // These views are set before binding, and onServiceConnected is delivered later on the
        // main thread, after onCreate returns.
        a_11 = findViewById(R.id.progressBar);
        super.a = findViewById(R.id.botao_stream);
        bindPlayerService();
    }

    @Override
    public void onDestroy() {
        unbindPlayerService();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so each registration is paired and the
        // receiver only gets broadcasts while the activity is visible.
        registerReceiver(connectivityReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterReceiver(connectivityReceiver);
    }
}
