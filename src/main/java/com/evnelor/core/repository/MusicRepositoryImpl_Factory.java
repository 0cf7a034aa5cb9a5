/*
 * Creates MusicRepositoryImpl objects for Dagger. On every call, get() asks the stored provider
 * for a MusicApi and hands it to newInstance, which calls the constructor directly.
 */
package com.evnelor.core.repository;

import com.evnelor.core.service.MusicApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MusicRepositoryImpl_Factory implements Factory {
  private final Provider musicApiProvider;

  public MusicRepositoryImpl_Factory(Provider musicApiProvider) {
    this.musicApiProvider = musicApiProvider;
  }

  public static MusicRepositoryImpl_Factory create(Provider musicApiProvider) {
    return new MusicRepositoryImpl_Factory(musicApiProvider);
  }

  public static MusicRepositoryImpl newInstance(MusicApi musicApi) {
    return new MusicRepositoryImpl(musicApi);
  }

  @Override
  public MusicRepositoryImpl get() {
    // The raw Provider returns Object, so its result is cast to MusicApi.
    return newInstance((MusicApi) musicApiProvider.get());
  }
}
