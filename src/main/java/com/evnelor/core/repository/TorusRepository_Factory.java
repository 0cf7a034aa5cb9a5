/*
 * Produces TorusRepository objects for Dagger from an Android Context and a TorusApi, each held in
 * its own provider. Nothing is fetched until get() runs, and each call builds a new repository via
 * newInstance.
 */
package com.evnelor.core.repository;

import android.content.Context;

import com.evnelor.core.service.TorusApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorusRepository_Factory implements Factory {
  private final Provider contextProvider;

  private final Provider apiProvider;

  public TorusRepository_Factory(Provider contextProvider, Provider apiProvider) {
    this.contextProvider = contextProvider;
    this.apiProvider = apiProvider;
  }

  public static TorusRepository_Factory create(Provider contextProvider, Provider apiProvider) {
    return new TorusRepository_Factory(contextProvider, apiProvider);
  }

  public static TorusRepository newInstance(Context context, TorusApi api) {
    return new TorusRepository(context, api);
  }

  @Override
  public TorusRepository get() {
    // Both providers are raw, so their results are cast to Context and TorusApi.
    return newInstance((Context) contextProvider.get(), (TorusApi) apiProvider.get());
  }
}
