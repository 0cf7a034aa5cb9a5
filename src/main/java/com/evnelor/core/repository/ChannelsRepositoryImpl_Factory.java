/*
 * A Dagger factory for ChannelsRepositoryImpl. create keeps four providers, and get reads a
 * CoubApi, a ChannelApi, an AccountSettingsRepository and a SessionManager from them and passes
 * them to newInstance, which calls the constructor in the same order.
 */
package com.evnelor.core.repository;

import com.evnelor.core.service.ChannelApi;
import com.evnelor.core.service.CoubApi;
import com.evnelor.core.service.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelsRepositoryImpl_Factory implements Factory {
  private final Provider coubApiProvider;

  private final Provider channelApiProvider;

  /**
   * Despite its name, this provider must supply an AccountSettingsRepository, since get casts its
   * value to that interface.
   */
  private final Provider tokenRepositoryProvider;

  private final Provider sessionManagerProvider;

  public ChannelsRepositoryImpl_Factory(Provider coubApiProvider,
      Provider channelApiProvider,
      Provider tokenRepositoryProvider,
      Provider sessionManagerProvider) {
    this.coubApiProvider = coubApiProvider;
    this.channelApiProvider = channelApiProvider;
    this.tokenRepositoryProvider = tokenRepositoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public ChannelsRepositoryImpl get() {
    // The casts of raw provider values happen here, so a wrong binding shows up as
    // ClassCastException; every call reads all four providers and returns a new object.
    return newInstance((CoubApi) coubApiProvider.get(), (ChannelApi) channelApiProvider.get(),
        (AccountSettingsRepository) tokenRepositoryProvider.get(), (SessionManager) sessionManagerProvider.get());
  }

  public static ChannelsRepositoryImpl_Factory create(Provider coubApiProvider,
      Provider channelApiProvider,
      Provider tokenRepositoryProvider,
      Provider sessionManagerProvider) {
    return new ChannelsRepositoryImpl_Factory(coubApiProvider, channelApiProvider, tokenRepositoryProvider, sessionManagerProvider);
  }

  public static ChannelsRepositoryImpl newInstance(CoubApi coubApi, ChannelApi channelApi,
      AccountSettingsRepository tokenRepository, SessionManager sessionManager) {
    return new ChannelsRepositoryImpl(coubApi, channelApi, tokenRepository, sessionManager);
  }
}
