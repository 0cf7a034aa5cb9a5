/*
 * Implements the assisted factory by forwarding to SessionWorker_Factory, which supplies the
 * injected repository while the caller passes Context and parameters. Each static method wraps one
 * new instance in a Dagger InstanceFactory, so that provider returns the same factory object every
 * time.
 */
package com.evnelor.core.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Provider;



public final class SessionWorker_AssistedFactory_Impl implements SessionWorker_AssistedFactory {
    private final SessionWorker_Factory delegateFactory;

    public SessionWorker_AssistedFactory_Impl(SessionWorker_Factory sessionWorker_Factory) {
        this.delegateFactory = sessionWorker_Factory;
    }

    @Override // com.evnelor.core.service.SessionWorker_AssistedFactory
    public SessionWorker create(Context context, WorkerParameters workerParameters) {
        // Each call builds a fresh SessionWorker, and the repository is fetched from its provider
        // each time.
        return this.delegateFactory.get(context, workerParameters);
    }

    public static javax.inject.Provider<SessionWorker_AssistedFactory> create(SessionWorker_Factory sessionWorker_Factory) {
        return dagger.internal.InstanceFactory.create(new SessionWorker_AssistedFactory_Impl(sessionWorker_Factory));
    }

    /**
     * Same as create, but typed as Provider.
     */
    public static Provider createFactoryProvider(SessionWorker_Factory sessionWorker_Factory) {
        return dagger.internal.InstanceFactory.create(new SessionWorker_AssistedFactory_Impl(sessionWorker_Factory));
    }
}
