package com.evnelor.core.repository;

import com.evnelor.core.service.AuthApi;
import com.evnelor.core.service.TelegramAddAuthApi;
import com.evnelor.core.service.TelegramAuthApi;

import qm.c_2;

import tn.a_2;

/**
 * Every get() pulls each API from its provider again and returns a new AuthRepositoryImpl.
 */
public final class AuthRepositoryImpl_Factory implements c_2 {
  private final a_2 authApiProvider;

  private final a_2 telegramAuthApiProvider;

  private final a_2 telegramAddAuthApiProvider;

  public AuthRepositoryImpl_Factory(a_2 authApiProvider,
      a_2 telegramAuthApiProvider,
      a_2 telegramAddAuthApiProvider) {
    this.authApiProvider = authApiProvider;
    this.telegramAuthApiProvider = telegramAuthApiProvider;
    this.telegramAddAuthApiProvider = telegramAddAuthApiProvider;
  }

  @Override
  public AuthRepositoryImpl get() {
    // The casts throw ClassCastException if a provider is bound to the wrong type.
    return newInstance((AuthApi) authApiProvider.get(), (TelegramAuthApi) telegramAuthApiProvider.get(),
        (TelegramAddAuthApi) telegramAddAuthApiProvider.get());
  }

  /**
   * The parameters share one type. A swapped order compiles and only fails at the cast in get().
   */
  public static AuthRepositoryImpl_Factory create(a_2 authApiProvider,
      a_2 telegramAuthApiProvider,
      a_2 telegramAddAuthApiProvider) {
    return new AuthRepositoryImpl_Factory(authApiProvider, telegramAuthApiProvider, telegramAddAuthApiProvider);
  }

  public static AuthRepositoryImpl newInstance(AuthApi authApi,
      TelegramAuthApi telegramAuthApi, TelegramAddAuthApi telegramAddAuthApi) {
    return new AuthRepositoryImpl(authApi, telegramAuthApi, telegramAddAuthApi);
  }
}
