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
import androidx.i32;
import androidx.j82;
import androidx.o32;
import androidx.q32;
import androidx.s32;
import androidx.w22;
import androidx.x22;

import java.io.IOException;

import pro.obranex.virtues.R;

public class ContactActivity extends a0 {

    public AutoCompleteTextView nameField;

    public AutoCompleteTextView emailField;

    public AutoCompleteTextView messageField;

    public AutoCompleteTextView subjectField;

    public ProgressDialog progressDialog;

    public final void setupViews() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.string_sending));
        // Cannot be cancelled by the user, so only the request callbacks below close it.
        progressDialog.setCancelable(false);

        nameField = findViewById(R.id.edtName);
        emailField = findViewById(R.id.edtEmail);
        messageField = findViewById(R.id.edtText);
        subjectField = findViewById(R.id.edtSubject);
        Button sendButton = findViewById(R.id.btSend);

        // Nothing is sent unless all four checks pass; the email field goes through e82.a while
        // the other three use e82.b. A failed check shows no dialog.
        sendButton.setOnClickListener((v) -> {
            if (e82.b(nameField) && e82.a(emailField)
                    && e82.b(subjectField) && e82.b(messageField)) {
                sendMessage();
            }
        });

        // Done on the message field runs the same checks as tapping Send. Returning false leaves
        // the action unconsumed.
        messageField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                sendButton.performClick();
            }
            return false;
        });
    }

    public final void sendMessage() {

        progressDialog.show();

        q32.a request =
                new q32.a().b(e82.a(getString(R.string.contact)));

        i32.a formBuilder = new i32.a()
                .a("nome", e82.a_4(nameField))
                .a("email", e82.a_4(emailField))
                .a("assunto", e82.a_4(subjectField))
                .a("mensagem", e82.a_4(messageField).replace("\n", "<br/>"))
                .a("cliente", getResources().getString(R.string.id))
                .a("radio", getString(R.string.app))
                .a("sistema", "Android " + Build.VERSION.RELEASE)
                .a("dispositivo", Build.MANUFACTURER + " - " + Build.MODEL);

        request.a(formBuilder.a());

        w22 call = new o32().a(request.a());

        call.a(new x22() {
            @Override
            public void a(w22 call, IOException exception) {

                call.cancel();

                // The dialog and Toasts are only touched through runOnUiThread, since this
                // callback is not assumed to run on the main thread.
                ContactActivity.this.runOnUiThread(() -> {

                    // Both outcomes guard with isShowing so an already closed dialog is not
                    // dismissed again.
                    if (getProgressDialog(ContactActivity.this).isShowing()) {
                        getProgressDialog(ContactActivity.this).dismiss();
                    }

                    Toast.makeText(ContactActivity.this,
                            getString(R.string.alert_action), Toast.LENGTH_SHORT).show();
                });
            }

            @Override
            public void a(w22 call, s32 response) throws IOException {

                ContactActivity.this.runOnUiThread(() -> {

                    if (getProgressDialog(ContactActivity.this).isShowing()) {
                        getProgressDialog(ContactActivity.this).dismiss();
                    }

                    if (response.b_4()) {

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
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, not only Home, so no item reaches the default handling.
        return true;
    }

    @Override
    public void onBackPressed() { super.onBackPressed(); }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Static accessor the request callbacks use to reach the dialog.
     */
    public static ProgressDialog getProgressDialog(ContactActivity contactActivity) {
        return contactActivity.progressDialog;
    }
}
