package com.evnelor.messenger.mvp.model;

import app.chat.ChatRepository;

import com.evnelor.messenger.storage.ChatsDatabase;

import qm.c_2;

import tn.a_2;

/**
 * Each get() reads both fields again and builds a new ChatViewModel. Nothing is cached here.
 */
public final class ChatViewModel_Factory implements c_2<ChatViewModel> {
  private final a_2<ChatRepository> chatRepoProvider;

  private final a_2<ChatsDatabase> chatsDatabaseProvider;

  public ChatViewModel_Factory(a_2<ChatRepository> chatRepoProvider,
      a_2<ChatsDatabase> chatsDatabaseProvider) {
    this.chatRepoProvider = chatRepoProvider;
    this.chatsDatabaseProvider = chatsDatabaseProvider;
  }

  @Override
  public ChatViewModel get() {
    return newInstance(chatRepoProvider.get(), chatsDatabaseProvider.get());
  }

  public static ChatViewModel_Factory create(a_2<ChatRepository> chatRepoProvider,
      a_2<ChatsDatabase> chatsDatabaseProvider) {
    return new ChatViewModel_Factory(chatRepoProvider, chatsDatabaseProvider);
  }

  /**
   * Direct construction path, using the same argument order as get().
   */
  public static ChatViewModel newInstance(ChatRepository chatRepo, ChatsDatabase chatsDatabase) {
    return new ChatViewModel(chatRepo, chatsDatabase);
  }
}
