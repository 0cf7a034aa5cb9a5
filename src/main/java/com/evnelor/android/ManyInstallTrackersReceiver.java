/*
 * Records an "Application install" analytics event for every broadcast received, ignoring the
 * intent's action and extras.
 */
package com.evnelor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.analytics.Analytics;

public class ManyInstallTrackersReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Analytics.logEvent("Application install");
    }
}
