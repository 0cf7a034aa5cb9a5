/*
 * Holds the Hilt module pair for ChatListViewModel: BindsModule binds the view model under the
 * ViewModel type, and KeyModule supplies its fully qualified class name as the key string.
 */
package com.evnelor.messenger.mvp.model;

import androidx.lifecycle.ViewModel;

public final class ChatListViewModel_HiltModules {
  private ChatListViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }

    public abstract ViewModel binds(ChatListViewModel vm);
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static String provide() {
      return "com.evnelor.messenger.mvp.model.ChatListViewModel";
    }
  }
}
