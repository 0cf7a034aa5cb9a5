/*
 * A Dagger factory that builds an AccountSettingsRepositoryImpl from three providers. create wraps
 * the providers, and get pulls a Context, a CoubApi and a SessionManager from them and passes them
 * to newInstance, which calls the constructor.
 */
package com.evnelor.core.repository;

import android.content.Context;

import com.evnelor.core.service.CoubApi;
import com.evnelor.core.service.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountSettingsRepositoryImpl_Factory implements Factory {
  /**
   * These are raw Provider types, so the casts in get are unchecked until run time; a provider
   * bound to the wrong type throws ClassCastException there.
   */
  private final Provider contextProvider;

  private final Provider coubApiProvider;

  private final Provider sessionManagerProvider;

  public AccountSettingsRepositoryImpl_Factory(Provider contextProvider,
      Provider coubApiProvider, Provider sessionManagerProvider) {
    this.contextProvider = contextProvider;
    this.coubApiProvider = coubApiProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public AccountSettingsRepositoryImpl get() {
    // Each call asks every provider again and builds a new instance.
    return newInstance((Context) contextProvider.get(), (CoubApi) coubApiProvider.get(),
        (SessionManager) sessionManagerProvider.get());
  }

  public static AccountSettingsRepositoryImpl_Factory create(Provider contextProvider,
      Provider coubApiProvider, Provider sessionManagerProvider) {
    return new AccountSettingsRepositoryImpl_Factory(contextProvider, coubApiProvider, sessionManagerProvider);
  }

  public static AccountSettingsRepositoryImpl newInstance(Context context, CoubApi coubApi,
      SessionManager sessionManager) {
    return new AccountSettingsRepositoryImpl(context, coubApi, sessionManager);
  }
}
