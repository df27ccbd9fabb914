/*
 * Robolectric tests of the contact screen against a MockWebServer that listens on the port of the
 * contact URL resource, so the screen's real HTTP request reaches it. Each test opens
 * ContactActivity, fills its four fields and sends by button or keyboard. It then pumps the main
 * looper until the sending dialog closes and checks the recorded request, the alert or toast, or
 * the field errors. One test walks in from MainActivity's menu, which needs Launch.host for the
 * player service.
 */
package pro.obranex.virtues.ui.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.view.Menu;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import pro.obranex.virtues.Launch;
import pro.obranex.virtues.R;
import pro.obranex.virtues.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * JUnit builds a new test instance for each test, so each test gets its own server, which
     * tearDown shuts down.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void startServer(MockResponse response) throws Exception {
        server.enqueue(response);
        server.start(HttpUrl.get(app.getString(R.string.contact)).port());
    }

    private static ContactActivity open() {
        return Robolectric.buildActivity(ContactActivity.class).setup().get();
    }

    /**
     * The contact screen, filled in right, with the server answering the given status.
     */
    private ContactActivity openFilled(int status) throws Exception {
        startServer(new MockResponse().setResponseCode(status));
        ContactActivity activity = open();
        // The spaces around the name and the line break in the message are deliberate: the posted
        // form must carry the name trimmed to Ana and the line break as <br/>.
        fill(activity, " Ana ", "ana@example.com", "Hello", "First line\nsecond line");
        return activity;
    }

    private static void fill(ContactActivity activity, String name, String email, String subject,
            String message) {
        activity.nameField.setText(name);
        activity.emailField.setText(email);
        activity.subjectField.setText(subject);
        activity.messageField.setText(message);
    }

    /**
     * Runs the main looper until the request callbacks have closed the sending dialog.
     */
    private static void awaitAnswer(ContactActivity activity) throws Exception {
        // Showing right after the send means the request runs in the background, not within the
        // click.
        assertTrue(activity.progressDialog.isShowing());
        long end = System.currentTimeMillis() + 10_000;
        // The answer arrives on another thread, and the dialog is closed by work on the main
        // looper, which runs only when idled here. So short sleeps alternate with idle() for at
        // most 10 seconds before the assertion below fails.
        while (activity.progressDialog.isShowing() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.progressDialog.isShowing());
    }

    @Test
    public void opensFromTheMainMenuAndUpReturns() {
        Launch.host(new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 1000));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Consumed first so that getNextStartedActivity below returns the contact intent, not this
        // one.
        shadowOf(main).getNextStartedActivityForResult(); // the battery-optimisation request
        // RoboMenu gives onCreateOptionsMenu a menu to add to; item 0 is the one c82 adds.
        Menu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(app.getString(R.string.title_contact), menu.getItem(0).getTitle().toString());
        main.onOptionsItemSelected(menu.getItem(0));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), opened.getComponent().getClassName());

        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class, opened).setup().get();
        // clickMenuItem returns true only when the activity handled the Up item, which must also
        // finish it.
        assertTrue(shadowOf(contact).clickMenuItem(android.R.id.home));
        assertTrue(contact.isFinishing());
    }

    @Test
    public void sendsTheFormAndShowsTheSentAlert() throws Exception {
        ContactActivity activity = openFilled(200);
        activity.findViewById(R.id.btSend).performClick();
        awaitAnswer(activity);

        // takeRequest waits up to 5 seconds and gives null if nothing arrived.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/contact", request.getPath());
        // The body is form-encoded, so prefixing ? lets Uri parse it as a query and decode each
        // value: nome=Ana&... becomes ?nome=Ana&..., whose nome parameter is Ana.
        Uri form = Uri.parse("?" + request.getBody().readUtf8());
        assertEquals("Ana", form.getQueryParameter("nome"));
        assertEquals("ana@example.com", form.getQueryParameter("email"));
        assertEquals("Hello", form.getQueryParameter("assunto"));
        assertEquals("First line<br/>second line", form.getQueryParameter("mensagem"));
        assertEquals(app.getString(R.string.id), form.getQueryParameter("cliente"));
        assertEquals(app.getString(R.string.app), form.getQueryParameter("radio"));
        // The expected system and device values are built from Build at run time, so they match
        // whatever Robolectric reports.
        assertEquals("Android " + Build.VERSION.RELEASE, form.getQueryParameter("sistema"));
        assertEquals(Build.MANUFACTURER + " - " + Build.MODEL, form.getQueryParameter("dispositivo"));

        assertEquals(app.getString(R.string.alert_send),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void anInvalidFieldGetsTheErrorAndNothingIsSent() throws Exception {
        startServer(new MockResponse());
        // The row number equals the index of the one field that must get an error: an empty name,
        // an address without @, a subject of one space, an empty message. Row 0 also leaves the
        // subject empty, yet only the name may be marked, so checking must stop at the first
        // invalid field.
        String[][] cases = {
                {"", "ana@example.com", "", "Hi"},
                {"Ana", "ana.example.com", "Hello", "Hi"},
                {"Ana", "ana@example.com", " ", "Hi"},
                {"Ana", "ana@example.com", "Hello", ""},
        };
        for (int wrong = 0; wrong < cases.length; wrong++) {
            ContactActivity activity = open();
            String[] values = cases[wrong];
            fill(activity, values[0], values[1], values[2], values[3]);
            activity.findViewById(R.id.btSend).performClick();
            AutoCompleteTextView[] fields = {activity.nameField, activity.emailField,
                    activity.subjectField, activity.messageField};
            for (int i = 0; i < fields.length; i++) {
                assertEquals(i == wrong, fields[i].getError() != null);
            }
            assertFalse(activity.progressDialog.isShowing());
        }
        // The server ran throughout, so a send from any of the four attempts would have been
        // counted.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void doneOnTheMessageSends() throws Exception {
        ContactActivity activity = openFilled(200);
        // Pressing Done on the message keyboard must send exactly as the button does.
        activity.messageField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        awaitAnswer(activity);
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
    }

    @Test
    public void closingWhileSendingDropsTheDialogAndTheRequest() throws Exception {
        // Holding back the headers for one second keeps the request open while the screen is
        // destroyed.
        startServer(new MockResponse().setHeadersDelay(1, TimeUnit.SECONDS));
        ActivityController<ContactActivity> controller =
                Robolectric.buildActivity(ContactActivity.class).setup();
        ContactActivity activity = controller.get();
        fill(activity, "Ana", "ana@example.com", "Hello", "Hi");
        activity.findViewById(R.id.btSend).performClick();
        // Waiting until the server has received the request makes sure the call is in flight
        // before destroy.
        assertNotNull(server.takeRequest(5, TimeUnit.SECONDS));
        controller.pause().stop().destroy();
        assertFalse(activity.progressDialog.isShowing());
        assertTrue(activity.call.isCanceled());

        // Once the delayed answer would have arrived, the latest dialog must still be the sending
        // one and no toast may exist, so a cancelled call shows nothing on the closed screen.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.progressDialog, ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aFailedAnswerOrNoServerShowsAToast() throws Exception {
        // A 500 answer gives the string_avaliable toast. The same filled screen is then sent again
        // with nothing listening, which must give the alert_action toast.
        ContactActivity activity = openFilled(500);
        activity.findViewById(R.id.btSend).performClick();
        awaitAnswer(activity);
        assertEquals(app.getString(R.string.string_avaliable), ShadowToast.getTextOfLatestToast());

        server.shutdown();
        activity.findViewById(R.id.btSend).performClick();
        awaitAnswer(activity);
        assertEquals(app.getString(R.string.alert_action), ShadowToast.getTextOfLatestToast());
    }
}
