/*
 * Declares the WorkerAssistedFactory that builds a LogoutJobWorker from the Context and
 * WorkerParameters supplied by WorkManager.
 */
package com.evnelor.core.service;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import androidx.hilt.work.WorkerAssistedFactory;

public interface LogoutJobWorker_AssistedFactory extends WorkerAssistedFactory {
    @Override
    ListenableWorker create(Context context, WorkerParameters workerParameters);
}
