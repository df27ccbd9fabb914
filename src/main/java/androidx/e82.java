/*
 * Static helpers shared across screens. The field a holds the player service and is null until
 * something sets it; c82 and v72 read it. The form checks trim the field's text before testing it.
 * A failed check puts the string resource on the field as its error and returns false.
 */
package androidx;

import android.util.Patterns;
import android.widget.AutoCompleteTextView;

import pro.obranex.virtues.R;
import pro.obranex.virtues.service.media.MediaPlayerService;

public final class e82 {

    /**
     * The player service, once the main screen is connected to it.
     */
    public static MediaPlayerService a;

    /**
     * True when the field holds an e-mail address; otherwise puts an error on the field.
     */
    public static boolean a(AutoCompleteTextView field) {
        return check(field, Patterns.EMAIL_ADDRESS.matcher(a_4(field)).matches(), R.string.error_email);
    }

    /**
     * True when the field holds text; otherwise puts an error on the field.
     */
    public static boolean b(AutoCompleteTextView field) {
        // A field holding only spaces, such as " ", trims to empty and fails.
        return check(field, !a_4(field).isEmpty(), R.string.error_required);
    }

    private static boolean check(AutoCompleteTextView field, boolean valid, int error) {
        if (!valid) field.setError(field.getContext().getString(error));
        return valid;
    }

    public static String a_4(AutoCompleteTextView field) {
        return field.getText().toString().trim();
    }

    /**
     * The URL to post to, from the contact setting.
     */
    public static String a(String setting) {
        return setting.trim();
    }
}
