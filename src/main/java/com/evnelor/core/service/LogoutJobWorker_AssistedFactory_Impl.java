/*
 * Implements the assisted factory by passing every create call to a LogoutJobWorker_Factory. Two
 * static methods wrap a new instance in Dagger's InstanceFactory so it can be injected as a
 * provider, one typed as dagger.internal.Provider and one as javax.inject.Provider.
 */
package com.evnelor.core.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;
import dagger.internal.Provider;



public final class LogoutJobWorker_AssistedFactory_Impl implements LogoutJobWorker_AssistedFactory {
    /**
     * Holds no worker state; each create call asks it for a new worker.
     */
    private final LogoutJobWorker_Factory delegateFactory;

    public LogoutJobWorker_AssistedFactory_Impl(LogoutJobWorker_Factory logoutjobworker_factory) {
        this.delegateFactory = logoutjobworker_factory;
    }

    /**
     * The returned provider hands out the same single wrapper instance on every get.
     */
    public static Provider createFactoryProvider(LogoutJobWorker_Factory logoutjobworker_factory) {
        return InstanceFactory.create(new LogoutJobWorker_AssistedFactory_Impl(logoutjobworker_factory));
    }

    @Override // com.evnelor.core.service.LogoutJobWorker_AssistedFactory, androidx.hilt.work.WorkerAssistedFactory
    public LogoutJobWorker create(Context context, WorkerParameters workerParameters) {
        return this.delegateFactory.get(context, workerParameters);
    }

    /**
     * Same construction as createFactoryProvider, typed as javax.inject.Provider for callers that expect that type.
     */
    public static javax.inject.Provider create(LogoutJobWorker_Factory logoutjobworker_factory) {
        return InstanceFactory.create(new LogoutJobWorker_AssistedFactory_Impl(logoutjobworker_factory));
    }
}
