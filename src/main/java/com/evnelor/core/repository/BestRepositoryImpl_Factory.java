package com.evnelor.core.repository;

import com.evnelor.core.service.CoubApi;

import qm.c_2;

import tn.a_2;

/**
 * Each get() resolves CoubApi again and returns a new BestRepositoryImpl.
 */
public final class BestRepositoryImpl_Factory implements c_2 {
  private final a_2 coubApiProvider;

  public BestRepositoryImpl_Factory(a_2 coubApiProvider) {
    this.coubApiProvider = coubApiProvider;
  }

  @Override
  public BestRepositoryImpl get() {
    return newInstance((CoubApi) coubApiProvider.get());
  }

  public static BestRepositoryImpl_Factory create(a_2 coubApiProvider) {
    return new BestRepositoryImpl_Factory(coubApiProvider);
  }

  /**
   * Bypasses providers, for callers that already hold a CoubApi.
   */
  public static BestRepositoryImpl newInstance(CoubApi coubApi) {
    return new BestRepositoryImpl(coubApi);
  }
}
