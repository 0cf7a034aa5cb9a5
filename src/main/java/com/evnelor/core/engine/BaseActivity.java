/*
 * Base for activities that marks sound as on in the session whenever a volume key is pressed, and
 * clears the Rx subscriptions it collects when the activity stops.
 */
package com.evnelor.core.engine;

import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.evnelor.core.service.SessionManager;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity extends AppCompatActivity {

    public final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            SessionManager.setSoundOn(true);
        }
        // The key event still goes to the superclass, so setting the sound flag does not consume
        // it.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear disposes every held subscription but leaves the container usable, so subscriptions
        // added after a later restart still work.
        disposables.clear();
    }
}
