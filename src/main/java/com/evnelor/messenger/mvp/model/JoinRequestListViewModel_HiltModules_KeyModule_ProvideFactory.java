/*
 * Dagger factory for the JoinRequestListViewModel key string. It delegates to KeyModule.provide
 * and fails through checkNotNullFromProvides on a null result. create returns one shared instance
 * kept in InstanceHolder, which the JVM sets up on first access.
 */
package com.evnelor.messenger.mvp.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JoinRequestListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static JoinRequestListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(JoinRequestListViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final JoinRequestListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JoinRequestListViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
