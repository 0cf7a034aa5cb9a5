/*
 * Dagger factory for the ChatListViewModel key string. It delegates to KeyModule.provide and fails
 * through checkNotNullFromProvides if that returns null. create returns one shared instance held
 * in InstanceHolder, which the JVM sets up on first access.
 */
package com.evnelor.messenger.mvp.model;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ChatListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ChatListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChatListViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    private static final ChatListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatListViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
