/*
 * Dagger factory that builds a JoinRequestListViewModel from a chat repository alone. Each get
 * asks the held provider for a repository and constructs a new view model through newInstance,
 * while create builds the factory.
 */
package com.evnelor.messenger.mvp.model;

import app.chat.ChatRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JoinRequestListViewModel_Factory implements Factory<JoinRequestListViewModel> {
  private final Provider<ChatRepository> chatRepoProvider;

  public JoinRequestListViewModel_Factory(Provider<ChatRepository> chatRepoProvider) {
    this.chatRepoProvider = chatRepoProvider;
  }

  @Override
  public JoinRequestListViewModel get() {
    return newInstance(chatRepoProvider.get());
  }

  public static JoinRequestListViewModel_Factory create(
      Provider<ChatRepository> chatRepoProvider) {
    return new JoinRequestListViewModel_Factory(chatRepoProvider);
  }

  public static JoinRequestListViewModel newInstance(ChatRepository chatRepo) {
    return new JoinRequestListViewModel(chatRepo);
  }
}
