/*
 * A Dagger factory for AuthRepositoryImpl. create stores providers for AuthApi, TelegramAuthApi
 * and TelegramAddAuthApi, and get reads one value from each and hands them, in that order, to
 * newInstance, which calls the constructor.
 */
package com.evnelor.core.repository;

import com.evnelor.core.service.AuthApi;
import com.evnelor.core.service.TelegramAddAuthApi;
import com.evnelor.core.service.TelegramAuthApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthRepositoryImpl_Factory implements Factory {
  /**
   * Held as a raw Provider, so each value is cast in get; a provider that yields another type
   * fails there with ClassCastException.
   */
  private final Provider authApiProvider;

  private final Provider telegramAuthApiProvider;

  private final Provider telegramAddAuthApiProvider;

  public AuthRepositoryImpl_Factory(Provider authApiProvider,
      Provider telegramAuthApiProvider,
      Provider telegramAddAuthApiProvider) {
    this.authApiProvider = authApiProvider;
    this.telegramAuthApiProvider = telegramAuthApiProvider;
    this.telegramAddAuthApiProvider = telegramAddAuthApiProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // Builds a fresh AuthRepositoryImpl on every call, reading all three providers each time.
    return newInstance((AuthApi) authApiProvider.get(), (TelegramAuthApi) telegramAuthApiProvider.get(),
        (TelegramAddAuthApi) telegramAddAuthApiProvider.get());
  }

  public static AuthRepositoryImpl_Factory create(Provider authApiProvider,
      Provider telegramAuthApiProvider,
      Provider telegramAddAuthApiProvider) {
    return new AuthRepositoryImpl_Factory(authApiProvider, telegramAuthApiProvider, telegramAddAuthApiProvider);
  }

  public static AuthRepositoryImpl newInstance(AuthApi authApi,
      TelegramAuthApi telegramAuthApi, TelegramAddAuthApi telegramAddAuthApi) {
    return new AuthRepositoryImpl(authApi, telegramAuthApi, telegramAddAuthApi);
  }
}
