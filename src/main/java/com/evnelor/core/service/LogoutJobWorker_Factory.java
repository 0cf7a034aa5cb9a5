/*
 * Builds LogoutJobWorker instances from only the Context and WorkerParameters passed in, so the
 * factory has no fields and get simply forwards to newInstance.
 */
package com.evnelor.core.service;

import android.content.Context;

import androidx.work.WorkerParameters;

public final class LogoutJobWorker_Factory {
    public static LogoutJobWorker_Factory create() {
        return new LogoutJobWorker_Factory();
    }

    public static LogoutJobWorker newInstance(Context context, WorkerParameters workerParameters) {
        return new LogoutJobWorker(context, workerParameters);
    }

    public LogoutJobWorker get(Context context, WorkerParameters workerParameters) {
        return newInstance(context, workerParameters);
    }
}
