/*
 * Robolectric tests of the main screen with a real MediaPlayerService behind bindService, which
 * Launch.host sets up before each test. open() builds and sets up MainActivity and idles the main
 * looper; buffer() lets two seconds of simulated time pass so preparation completes; assertScreen
 * checks the progress bar and the button's icon. The tests follow the stream through buffering,
 * playing, stopping and errors, and cover back, closing, connectivity toasts and the
 * battery-exemption request.
 */
package pro.obranex.virtues.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;

import androidx.e82;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import pro.obranex.virtues.Launch;
import pro.obranex.virtues.R;
import pro.obranex.virtues.service.media.MediaPlayerService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * As a field it is new for each test, so the error scheduled in aFailingStreamEndsStopped
     * stays in that test. A duration of Integer.MAX_VALUE means the stream never ends, and
     * preparation takes 1000 ms.
     */
    private final ShadowMediaPlayer.MediaInfo stream =
            new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 1000);

    private ServiceController<MediaPlayerService> service;

    @Before
    public void setUp() {
        service = Launch.host(stream);
    }

    private ActivityController<MainActivity> open() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // Idling delivers the work queued on the main looper, such as the service connection,
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void buffer() {
        // Two seconds outlast the 1000 ms preparation, so onPrepared starts playback and PLAYING
        // is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void assertScreen(MainActivity activity, boolean progressShown, int image) {
        assertEquals(progressShown ? View.VISIBLE : View.GONE, activity.a_11.getVisibility());
        // getCreatedFromResId gives the resource id that the button's drawable was made from.
        assertEquals(image, shadowOf(activity.a.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void opensBindsAndPlaysTheStream() {
        MainActivity activity = open().get();
        // e82.a must be the very instance that host created.
        assertSame(service.get(), e82.a);
        // Still buffering: the bar is shown and the icon stays play, since c82 shows pause only
        // for PLAYING.
        assertScreen(activity, true, android.R.drawable.ic_media_play);
        buffer();
        assertTrue(e82.a.isPlaying());
        assertScreen(activity, false, android.R.drawable.ic_media_pause);
    }

    @Test
    public void streamButtonStopsAndPlays() {
        MainActivity activity = open().get();
        buffer();
        activity.a.performClick();
        assertFalse(e82.a.isPlaying());
        assertScreen(activity, false, android.R.drawable.ic_media_play);
        // From stopped, the click goes through v72 to play, so buffering starts again with the bar
        // shown and the play icon.
        activity.a.performClick();
        assertScreen(activity, true, android.R.drawable.ic_media_play);
        buffer();
        assertTrue(e82.a.isPlaying());
        assertScreen(activity, false, android.R.drawable.ic_media_pause);
    }

    @Test
    public void backKeepsPlayingInTheBackgroundOrClosesWhenStopped() {
        MainActivity activity = open().get();
        buffer();
        // While the stream plays, back must leave the screen open; once the stream is stopped,
        // back must finish the screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertTrue(e82.a.isPlaying());

        activity.a.performClick();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingStopsUnbindsAndReleasesTheService() {
        ActivityController<MainActivity> controller = open();
        buffer();
        controller.pause().stop().destroy();
        // Closing must stop the service both from within, through stopSelf, and through
        // stopService, and must unbind the activity's serviceConnection.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(MediaPlayerService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(controller.get().serviceConnection,
                shadowOf(app).getUnboundServiceConnections().get(0));

        // Destroying the service runs onDestroy, whose stop releases the player and clears
        // playing.
        service.destroy();
        assertFalse(e82.a.isPlaying());
        // The listener was cleared, so the closed screen is no longer told of the stop.
        assertScreen(controller.get(), false, android.R.drawable.ic_media_pause);
    }

    @Test
    public void losingTheConnectionShowsAToast() {
        open();
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        // With a connected Wi-Fi network the receiver's check passes and no toast appears.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // No active network gives null, which the receiver treats as no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void asksForTheBatteryExemptionAndRecreatesOnlyOnResult101Ok() {
        ActivityController<MainActivity> controller = open();
        ShadowActivity shadow = shadowOf(controller.get());
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        // The request has code 101, the settings action and this app's package: URI, as x72 builds
        // it.
        assertEquals(101, request.requestCode);
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());

        // A cancelled answer to 101 and an OK answer to another code must change nothing, so no
        // service is stopped.
        controller.get().onActivityResult(101, Activity.RESULT_CANCELED, null);
        controller.get().onActivityResult(102, Activity.RESULT_OK, null);
        assertNull(shadowOf(app).getNextStoppedService());

        MainActivity first = controller.get();
        // receiveResult delivers OK for the original request; after idling, the controller holds a
        // new activity and the service has been stopped.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(first, controller.get());
        assertNotNull(shadowOf(app).getNextStoppedService());
    }

    @Test
    public void noBatteryRequestWhenAlreadyExempt() {
        // Marked as already exempt, so no request may be started.
        shadowOf(app.getSystemService(PowerManager.class))
                .setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertNull(shadowOf(open().get()).getNextStartedActivityForResult());
    }

    @Test
    public void aFailingStreamEndsStopped() {
        // The error fires at playback offset 500 ms: preparation ends at 1000 ms and playback
        // reaches 500 ms at about 1500 ms, inside the two seconds of buffer(), so onError stops
        // the stream.
        stream.scheduleErrorAtOffset(500, 1, 0);
        MainActivity activity = open().get();
        buffer();
        assertFalse(e82.a.isPlaying());
        assertScreen(activity, false, android.R.drawable.ic_media_play);
    }
}
