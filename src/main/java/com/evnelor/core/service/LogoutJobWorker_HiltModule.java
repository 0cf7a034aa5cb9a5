/*
 * Declares a single bind method that exposes LogoutJobWorker_AssistedFactory as a
 * WorkerAssistedFactory.
 */
package com.evnelor.core.service;

import androidx.hilt.work.WorkerAssistedFactory;

public interface LogoutJobWorker_HiltModule {
    WorkerAssistedFactory bind(LogoutJobWorker_AssistedFactory logoutjobworker_assistedfactory);
}
