package com.evnelor.messenger.mvp.model;

import app.chat.ChatRepository;

import qm.c_2;

import tn.a_2;

/**
 * Each get() reads the field again and builds a new JoinRequestListViewModel. Nothing is cached.
 */
public final class JoinRequestListViewModel_Factory implements c_2<JoinRequestListViewModel> {
  private final a_2<ChatRepository> chatRepoProvider;

  public JoinRequestListViewModel_Factory(a_2<ChatRepository> chatRepoProvider) {
    this.chatRepoProvider = chatRepoProvider;
  }

  @Override
  public JoinRequestListViewModel get() {
    return newInstance(chatRepoProvider.get());
  }

  public static JoinRequestListViewModel_Factory create(
      a_2<ChatRepository> chatRepoProvider) {
    return new JoinRequestListViewModel_Factory(chatRepoProvider);
  }

  /**
   * Direct construction path that skips the field.
   */
  public static JoinRequestListViewModel newInstance(ChatRepository chatRepo) {
    return new JoinRequestListViewModel(chatRepo);
  }
}
