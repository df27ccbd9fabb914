/*
 * Base activity for the main screen: its stream button stops the player service in e82.a when it
 * plays and otherwise starts the stream through v72, and a(int) redraws the button and progress
 * bar for each state reported. No code here sets the fields a and a_11, so they must hold their
 * views before onPostCreate and before the first state arrives.
 */
package androidx;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import pro.obranex.virtues.R;
import pro.obranex.virtues.ui.contact.ContactActivity;

/**
 * The main screen's base: shows the stream's state on the stream button and the progress bar,
 * which the subclass looks up, and opens the contact screen from the options menu.
 */
public class c82 extends a0 implements g82 {

    public ImageButton a;

    public ProgressBar a_11;

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        a.setOnClickListener((v) -> {
            if (e82.a == null) return;
            if (e82.a.isPlaying()) {
                e82.a.stop();
            } else {
                v72.a(this);
            }
        });
    }

    @Override
    public void a(int state) {
        // BUFFERING shows the bar with the play icon; only PLAYING gives the pause icon.
        a_11.setVisibility(state == BUFFERING ? View.VISIBLE : View.GONE);
        a.setImageResource(state == PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.title_contact);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item, whatever its id, opens the contact screen.
        startActivity(new Intent(this, ContactActivity.class));
        return true;
    }
}
