/*
 * Stand-in for the support library's activity base class, which no registry here serves.
 * It is a plain framework Activity; a_12() gives the action bar, whose d(boolean) shows the Up
 * arrow through the framework action bar.
 */
package androidx;

import android.app.Activity;
import android.app.ActionBar;

public class a0 extends Activity {

    public a a_12() {
        return new a(getActionBar());
    }

    public static final class a {

        private final ActionBar actionBar;

        a(ActionBar actionBar) {
            this.actionBar = actionBar;
        }

        public void d(boolean showUp) {
            actionBar.setDisplayHomeAsUpEnabled(showUp);
        }
    }
}
