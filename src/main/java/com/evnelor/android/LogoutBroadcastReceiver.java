/*
 * Logs the user out when the logout action arrives and a session is active; any other action, or a
 * null intent, does nothing.
 */
package com.evnelor.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evnelor.core.service.SessionManager;

import kotlin.jvm.internal.Intrinsics;

public final class LogoutBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intrinsics.areEqual(intent != null ? intent.getAction() : null,
            "com.evnelor.android.ACTION_LOGOUT") && SessionManager.isUserLoggedIn()) {

            SessionManager.INSTANCE.logoutUser();
        }
    }
}
