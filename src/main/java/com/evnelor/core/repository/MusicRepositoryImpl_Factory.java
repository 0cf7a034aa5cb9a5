package com.evnelor.core.repository;

import com.evnelor.core.service.MusicApi;

import factories.ViewModelKeysProvider;

import providers.DependencyProvider;

/**
 * Each get() call builds a new MusicRepositoryImpl, and the API is fetched only at that moment.
 */
public final class MusicRepositoryImpl_Factory implements ViewModelKeysProvider {
  private final DependencyProvider musicApiProvider;

  public MusicRepositoryImpl_Factory(DependencyProvider musicApiProvider) {
    this.musicApiProvider = musicApiProvider;
  }

  public static MusicRepositoryImpl_Factory create(DependencyProvider musicApiProvider) {
    return new MusicRepositoryImpl_Factory(musicApiProvider);
  }

  public static MusicRepositoryImpl newInstance(MusicApi musicApi) {
    return new MusicRepositoryImpl(musicApi);
  }

  @Override
  public MusicRepositoryImpl get() {
    // The provider must yield a MusicApi, or this cast throws ClassCastException.
    return newInstance((MusicApi) musicApiProvider.get());
  }
}
