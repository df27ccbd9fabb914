/*
 * Collects a name, email, subject and message from four text fields and posts them, together with
 * app and device details, as a form to a URL built from a string resource, then reports the
 * result. setupViews, run from onCreate after the layout is set, creates the progress dialog and
 * wires the send button and the message field's Done key. sendMessage shows the dialog, enqueues
 * an OkHttp call and keeps it in the call field. The callbacks run off the main thread, so their
 * UI work is posted back with runOnUiThread. onDestroy cancels any pending call and dismisses the
 * dialog.
 */
package pro.obranex.virtues.ui.contact;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.a0;
import androidx.e82;
import androidx.j82;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import pro.obranex.virtues.R;

public class ContactActivity extends a0 {

    public AutoCompleteTextView nameField;

    public AutoCompleteTextView emailField;

    public AutoCompleteTextView messageField;

    public AutoCompleteTextView subjectField;

    public ProgressDialog progressDialog;

    public Call call;

    /**
     * Must run after setContentView, because the findViewById lookups below read views from the
     * inflated activity_contact layout.
     */
    public final void setupViews() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.string_sending));
        // Cannot be cancelled by the user, so only the request callbacks below and
        // onDestroy close it.
        progressDialog.setCancelable(false);

        nameField = findViewById(R.id.edtName);
        emailField = findViewById(R.id.edtEmail);
        messageField = findViewById(R.id.edtText);
        subjectField = findViewById(R.id.edtSubject);
        Button sendButton = findViewById(R.id.btSend);

        // Each field goes through a call on e82, and sendMessage runs only when all four return
        // true; the && chain stops at the first false, so later fields are not checked.
        sendButton.setOnClickListener((v) -> {
            if (e82.b(nameField) && e82.a(emailField)
                    && e82.b(subjectField) && e82.b(messageField)) {
                sendMessage();
            }
        });

        // The Done key goes through performClick, so it passes the same four checks as a tap on
        // the button; returning false leaves the editor's default handling in place.
        messageField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendButton.performClick();
            }
            return false;
        });
    }

    /**
     * Each send builds a new OkHttpClient and replaces the call field, so onDestroy cancels only
     * the most recent request.
     */
    public final void sendMessage() {

        progressDialog.show();

        Request.Builder requestBuilder =
                new Request.Builder().url(e82.a(getString(R.string.contact)));

        // Line breaks in the message are sent as HTML breaks, for example "hi\nthere" becomes
        // "hi<br/>there"; the other fields are sent as read.
        FormBody.Builder formBuilder = new FormBody.Builder()
                .add("nome", e82.a_4(nameField))
                .add("email", e82.a_4(emailField))
                .add("assunto", e82.a_4(subjectField))
                .add("mensagem", e82.a_4(messageField).replace("\n", "<br/>"))
                .add("cliente", getResources().getString(R.string.id))
                .add("radio", getString(R.string.app))
                .add("sistema", "Android " + Build.VERSION.RELEASE)
                .add("dispositivo", Build.MANUFACTURER + " - " + Build.MODEL);

        requestBuilder.post(formBuilder.build());

        call = new OkHttpClient().newCall(requestBuilder.build());

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException exception) {

                call.cancel();

                ContactActivity.this.runOnUiThread(() -> {

                    // A callback can arrive after onDestroy has already dismissed the dialog, and
                    // this check keeps it from showing a toast or dialog on a finished activity.
                    if (isDestroyed()) {
                        return;
                    }

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(ContactActivity.this,
                            getString(R.string.alert_action), Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Closing the response here is fine because only isSuccessful is read afterwards,
                // and that depends only on the status code: 200 to 299 counts as success, while a
                // 404, for example, shows the string_avaliable toast.
                response.close();

                ContactActivity.this.runOnUiThread(() -> {

                    if (isDestroyed()) {
                        return;
                    }

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    if (response.isSuccessful()) {

                        j82 builder = new j82(ContactActivity.this);
                        builder.b(1);
                        builder.a_5(R.string.alert_send);
                        builder.a_6();

                    } else {
                        Toast.makeText(ContactActivity.this,
                                getString(R.string.string_avaliable), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_contact);

        a_12().d(true);

        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item returns true, so any menu selection is consumed here; only the Home arrow
        // does anything.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    @Override
    public void onBackPressed() { super.onBackPressed(); }

    @Override
    public void onDestroy() {
        // call stays null until the first send; progressDialog is always set, because setupViews
        // runs in onCreate.
        if (call != null) {
            call.cancel();
        }
        progressDialog.dismiss();
        super.onDestroy();
    }
}
