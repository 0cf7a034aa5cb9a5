/*
 * Builds CoubRepositoryImpl objects for Dagger. Each get() call pulls a CoubApi from the stored
 * provider and passes it to newInstance, so every call makes a new repository.
 */
package com.evnelor.core.repository;

import com.evnelor.core.service.CoubApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CoubRepositoryImpl_Factory implements Factory {
  private final Provider coubApiProvider;

  public CoubRepositoryImpl_Factory(Provider coubApiProvider) {
    this.coubApiProvider = coubApiProvider;
  }

  public static CoubRepositoryImpl_Factory create(Provider coubApiProvider) {
    return new CoubRepositoryImpl_Factory(coubApiProvider);
  }

  public static CoubRepositoryImpl newInstance(CoubApi coubApi) {
    return new CoubRepositoryImpl(coubApi);
  }

  @Override
  public CoubRepositoryImpl get() {
    // The cast is needed because the Provider field is raw and returns Object.
    return newInstance((CoubApi) coubApiProvider.get());
  }
}
