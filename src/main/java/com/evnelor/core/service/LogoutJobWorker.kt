/*
 * WorkManager worker that logs the user out through SessionManager when someone is logged in, and
 * returns success either way.
 */
package com.evnelor.core.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import logging.Logger

class LogoutJobWorker(
    appContext: Context,
    private val params: WorkerParameters
) : Worker(appContext, params) {
    override fun doWork(): Result {
        if (SessionManager.isUserLoggedIn) {
            Logger.log("logout yay")
            SessionManager.logoutUser()
        }
        return Result.success()
    }
}
