/*
 * When a notification is dismissed, resets the notifier's count for the tag carried in the
 * broadcast. It then logs a notification_dismissed analytics event with the notification type,
 * also read from the intent's extras.
 */
package com.evnelor.android.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnelor.android.App;

import app.analytics.Analytics;
import app.analytics.EventParams;

import app.notify.Notifier;

/**
 * Handles a dismissed notification and reports it to analytics.
 */

public class NotificationDismissedReceiver extends BroadcastReceiver {

    public final Notifier getNotifier() {
        // Looked up from the application instance on every call rather than cached.
        return App.getInstance().getNotificationManager();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Expects the intent to carry extras; both the tag and the type are read from them.
        getNotifier().resetTagCount(context, intent.getExtras().getString("com.evnelor.android.EXTRA_TAG"));
        Analytics.logEvent("notification_dismissed", EventParams.builder()
                .putString("type", intent.getExtras().getString("com.evnelor.android.EXTRA_NOTIFICATION_TYPE"))
                .build()
        );
    }
}
