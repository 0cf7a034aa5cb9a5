/*
 * Base for web-view auth screens: it sizes the window to 90% of the display and gives subclasses
 * two exits that set the activity result, OK or canceled, before finishing.
 */
package com.evnelor.android.ui.auth;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;

import com.evnelor.android.ui.WebViewActivity;

public abstract class BaseAuthActivity extends WebViewActivity {

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);

        // set layout size
        final Display display = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);

        // Each side is scaled, then truncated by the cast, so a 1080x1920 display gives a 972x1728
        // window.
        getWindow().setLayout((int) (size.x * 0.9), (int) (size.y * 0.9));
    }

    protected void finishWithSuccess() {
        setResult(android.app.Activity.RESULT_OK);
        finish();
    }

    protected void finishWithCancel() {
        setResult(android.app.Activity.RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Back navigation always ends as a cancellation for the caller.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishWithCancel();
    }
}
