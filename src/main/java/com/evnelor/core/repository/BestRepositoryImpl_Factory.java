/*
 * A Dagger factory that turns one CoubApi provider into BestRepositoryImpl objects; on every call,
 * get casts the provider's value and builds a new repository through newInstance.
 */
package com.evnelor.core.repository;

import com.evnelor.core.service.CoubApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BestRepositoryImpl_Factory implements Factory {
  /**
   * A raw type, so the cast in get is checked only at run time.
   */
  private final Provider coubApiProvider;

  public BestRepositoryImpl_Factory(Provider coubApiProvider) {
    this.coubApiProvider = coubApiProvider;
  }

  @Override
  public BestRepositoryImpl get() {
    return newInstance((CoubApi) coubApiProvider.get());
  }

  public static BestRepositoryImpl_Factory create(Provider coubApiProvider) {
    return new BestRepositoryImpl_Factory(coubApiProvider);
  }

  public static BestRepositoryImpl newInstance(CoubApi coubApi) {
    return new BestRepositoryImpl(coubApi);
  }
}
