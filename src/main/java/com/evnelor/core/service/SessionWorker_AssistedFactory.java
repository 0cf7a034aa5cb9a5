/*
 * Defines the factory contract for SessionWorker: given a Context and WorkerParameters, it returns
 * a worker.
 */
package com.evnelor.core.service;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import androidx.hilt.work.WorkerAssistedFactory;

public interface SessionWorker_AssistedFactory extends WorkerAssistedFactory {
    @Override
    ListenableWorker create(Context context, WorkerParameters workerParameters);
}
