/*
 * Dialog click handler that logs a cancel-touch analytics event and then dismisses the dialog,
 * whichever button was pressed.
 */
package com.evnelor.android.reg;

import android.content.DialogInterface;

import app.analytics.Analytics;

final class CancelClickListener implements DialogInterface.OnClickListener {
    public static final CancelClickListener instance = new CancelClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.INSTANCE.trackEvent("lostAuthBackAlert_cancel_touched", null);
        dialog.dismiss();
    }
}
