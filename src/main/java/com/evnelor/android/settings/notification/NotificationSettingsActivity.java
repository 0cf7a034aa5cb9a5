/*
 * Puts a new NotificationSettingsFragment into android.R.id.content after the base class creates
 * the activity; because this is a replace, each recreation discards any restored fragment there.
 */
package com.evnelor.android.settings.notification;

import android.os.Bundle;

import app.notification.NotificationSettingsActivityBase;

public final class NotificationSettingsActivity extends NotificationSettingsActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, NotificationSettingsFragment.Companion.newInstance())
                .commit();
    }

}
