/*
 * Refreshes the session each time the app process comes to the foreground, but only while a user
 * is logged in.
 */
package com.evnelor.android

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.evnelor.core.service.SessionManager

class AppLifecycleObserver : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        if (SessionManager.isUserLoggedIn) {
            SessionManager.updateSession()
        }
    }
}
