/*
 * Supplies SmartFeedRepositoryImpl objects to Dagger from two providers, one for CoubApi and one
 * for SmartFeedApi. The constructor and create only store the providers. Each get() call then
 * fetches both dependencies and builds a new repository through newInstance.
 */
package com.evnelor.core.repository;

import com.evnelor.core.service.CoubApi;
import com.evnelor.core.service.SmartFeedApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SmartFeedRepositoryImpl_Factory implements Factory {
  private final Provider coubApiProvider;

  private final Provider smartFeedApiProvider;

  public SmartFeedRepositoryImpl_Factory(Provider coubApiProvider,
      Provider smartFeedApiProvider) {
    this.coubApiProvider = coubApiProvider;
    this.smartFeedApiProvider = smartFeedApiProvider;
  }

  public static SmartFeedRepositoryImpl_Factory create(Provider coubApiProvider,
      Provider smartFeedApiProvider) {
    return new SmartFeedRepositoryImpl_Factory(coubApiProvider, smartFeedApiProvider);
  }

  public static SmartFeedRepositoryImpl newInstance(CoubApi coubApi,
      SmartFeedApi smartFeedApi) {
    return new SmartFeedRepositoryImpl(coubApi, smartFeedApi);
  }

  @Override
  public SmartFeedRepositoryImpl get() {
    // Arguments are fetched in constructor order, CoubApi first. Both casts are needed because the
    // provider fields are raw.
    return newInstance((CoubApi) coubApiProvider.get(), (SmartFeedApi) smartFeedApiProvider.get());
  }
}
