/*
 * A scheduled job that logs the user out through SessionManager when a session is active, then
 * reports itself finished at once.
 */
package com.evnelor.core.service;

import android.app.job.JobParameters;
import android.app.job.JobService;

import logging.Logger;

public final class LogoutJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        if (SessionManager.INSTANCE.isUserLoggedIn()) {
            Logger.log("logout yay");
            SessionManager.INSTANCE.logoutUser();
        }
        // Returning false tells the scheduler the work is done and nothing keeps running in the
        // background.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
