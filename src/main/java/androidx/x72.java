/*
 * All the work happens in the constructor, which keeps no state: it asks for the exemption only on
 * Android 6.0 and later, and only when the app is not exempt yet.
 */
package androidx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Asks that the app be exempt from battery optimisation, so the stream keeps playing in the
 * background. The answer comes back to the activity's onActivityResult with the request code.
 */
public class x72 {

    public x72(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        String packageName = activity.getPackageName();
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // Already exempt: no request is made, so no result ever reaches onActivityResult.
        if (powerManager.isIgnoringBatteryOptimizations(packageName)) return;
        // The settings action expects the app's package as a package: URI.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + packageName));
        activity.startActivityForResult(intent, requestCode);
    }
}
