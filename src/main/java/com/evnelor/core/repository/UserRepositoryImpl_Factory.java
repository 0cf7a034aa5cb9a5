/*
 * Makes UserRepositoryImpl objects for Dagger. The stored provider is asked for a UserApi only
 * when get() runs, and newInstance passes it to the repository constructor.
 */
package com.evnelor.core.repository;

import com.evnelor.core.service.UserApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserRepositoryImpl_Factory implements Factory {
  private final Provider userApiProvider;

  public UserRepositoryImpl_Factory(Provider userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  public static UserRepositoryImpl_Factory create(Provider userApiProvider) {
    return new UserRepositoryImpl_Factory(userApiProvider);
  }

  public static UserRepositoryImpl newInstance(UserApi userApi) {
    return new UserRepositoryImpl(userApi);
  }

  @Override
  public UserRepositoryImpl get() {
    // The cast is needed because the Provider field is declared raw.
    return newInstance((UserApi) userApiProvider.get());
  }
}
