/*
 * Boots the app in Robolectric as the system would and prints the main screen twice: once when
 * opened and once after the stream has had time to buffer. host() is also used by the other tests;
 * it registers the stream's media and makes bindService hand over a real MediaPlayerService, so it
 * must run before any activity binds.
 */
package pro.obranex.virtues;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;

import androidx.e82;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import pro.obranex.virtues.service.media.MediaPlayerService;

/**
 * Starts the app in Robolectric, its host, the way Android does: the launcher activity that the
 * manifest names, with bindService answered by the real MediaPlayerService and a media player
 * that can play the stream. Prints what the main screen shows. Run: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A duration of Integer.MAX_VALUE keeps the stream from ever ending, and preparation takes
        // 1500 ms, which the two-second idle below outlasts.
        host(new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 1500));
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        // The first activity that matches MAIN and LAUNCHER, resolved from the manifest, is the
        // one started.
        String name = launchers.get(0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(
                Class.forName(name).asSubclass(Activity.class), main).setup().get();
        // Runs the work queued on the main looper, such as the service connection callback, before
        // the first print.
        shadowOf(Looper.getMainLooper()).idle();
        print("Opened", activity);
        // Two seconds of simulated time pass the 1500 ms preparation, so onPrepared runs and the
        // service reports PLAYING.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        print("After buffering", activity);
    }

    /**
     * The system's part: the stream URL plays as the given media, and bindService hands out the
     * binder of a real MediaPlayerService, whose controller is returned.
     */
    public static ServiceController<MediaPlayerService> host(ShadowMediaPlayer.MediaInfo stream) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.getString(R.string.stream)), stream);
        Intent bind = new Intent(app, MediaPlayerService.class);
        ServiceController<MediaPlayerService> service =
                Robolectric.buildService(MediaPlayerService.class, bind).create();
        // Any bindService for this component now returns this very binder, so the activity gets
        // the same service instance as the returned controller.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), service.get().onBind(bind));
        return service;
    }

    private static void print(String moment, Activity activity) {
        ImageButton button = activity.findViewById(R.id.botao_stream);
        // getCreatedFromResId gives the resource the drawable came from, and getResourceEntryName
        // turns it into a name such as ic_media_play.
        int image = shadowOf(button.getDrawable()).getCreatedFromResId();
        System.out.println(moment + ": " + activity.getClass().getSimpleName()
                + " \"" + activity.getTitle() + "\""
                + "; stream button: " + activity.getResources().getResourceEntryName(image)
                + "; progress bar: " + (activity.findViewById(R.id.progressBar).getVisibility()
                        == View.VISIBLE ? "shown" : "hidden")
                + "; stream plays: " + e82.a.isPlaying());
    }
}
