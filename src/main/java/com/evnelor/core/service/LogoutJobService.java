package com.evnelor.core.service;

import com.firebase.jobdispatcher.JobService;

import unnamed.JobParameters;
import unnamed.Logger;

public final class LogoutJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters job) {
        if (SessionManager.isUserLoggedIn()) {
            Logger.log("logout yay");
            SessionManager.INSTANCE.logoutUser();
        }
        // False means the work was done synchronously here, so the job is already finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        return false;
    }
}
