package com.evnelor.core.service;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.evnelor.core.repository.ChannelsRepository;



/**
 * Builds SessionWorker objects by pairing the runtime Context and WorkerParameters with a
 * ChannelsRepository taken from an injected provider.
 */
public final class SessionWorker_Factory {
    private final javax.inject.Provider<ChannelsRepository> channelsRepositoryProvider;

    public SessionWorker_Factory(javax.inject.Provider<ChannelsRepository> provider) {
        this.channelsRepositoryProvider = provider;
    }

    public SessionWorker get(Context context, WorkerParameters workerParameters) {
        // The provider is queried on every creation rather than cached, so each worker gets
        // whatever instance that provider yields.
        return newInstance(context, workerParameters, this.channelsRepositoryProvider.get());
    }

    public static SessionWorker_Factory create(javax.inject.Provider<ChannelsRepository> provider) {
        return new SessionWorker_Factory(provider);
    }

    /**
     * This is a direct constructor call that needs no provider.
     */
    public static SessionWorker newInstance(Context context, WorkerParameters workerParameters, ChannelsRepository channelsRepository) {
        return new SessionWorker(context, workerParameters, channelsRepository);
    }
}
