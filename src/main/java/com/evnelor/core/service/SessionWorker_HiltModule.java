/*
 * Binds the SessionWorker factory as a generic WorkerAssistedFactory for Hilt.
 */
package com.evnelor.core.service;

import androidx.hilt.work.WorkerAssistedFactory;

public interface SessionWorker_HiltModule {
    WorkerAssistedFactory bind(SessionWorker_AssistedFactory sessionWorker_AssistedFactory);
}
