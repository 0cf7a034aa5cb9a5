package com.evnelor.core.repository;

import com.evnelor.core.service.UserApi;

import factories.ViewModelKeysProvider;

import providers.DependencyProvider;

/**
 * Each get() call builds a new UserRepositoryImpl from whatever the provider returns then.
 */
public final class UserRepositoryImpl_Factory implements ViewModelKeysProvider {
  private final DependencyProvider userApiProvider;

  public UserRepositoryImpl_Factory(DependencyProvider userApiProvider) {
    this.userApiProvider = userApiProvider;
  }

  public static UserRepositoryImpl_Factory create(DependencyProvider userApiProvider) {
    return new UserRepositoryImpl_Factory(userApiProvider);
  }

  public static UserRepositoryImpl newInstance(UserApi userApi) {
    return new UserRepositoryImpl(userApi);
  }

  @Override
  public UserRepositoryImpl get() {
    // The provider must yield a UserApi, or this cast throws ClassCastException.
    return newInstance((UserApi) userApiProvider.get());
  }
}
