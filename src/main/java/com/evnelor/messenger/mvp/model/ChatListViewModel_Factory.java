package com.evnelor.messenger.mvp.model;

import app.chat.ChatRepository;

import com.evnelor.messenger.storage.ChatsDatabase;

import qm.c_2;

import tn.a_2;

/**
 * Each get() reads both fields again and builds a new ChatListViewModel. Nothing is cached in this
 * factory.
 */
public final class ChatListViewModel_Factory implements c_2<ChatListViewModel> {
  private final a_2<ChatRepository> chatRepoProvider;

  private final a_2<ChatsDatabase> chatsDatabaseProvider;

  public ChatListViewModel_Factory(a_2<ChatRepository> chatRepoProvider,
      a_2<ChatsDatabase> chatsDatabaseProvider) {
    this.chatRepoProvider = chatRepoProvider;
    this.chatsDatabaseProvider = chatsDatabaseProvider;
  }

  @Override
  public ChatListViewModel get() {
    return newInstance(chatRepoProvider.get(), chatsDatabaseProvider.get());
  }

  public static ChatListViewModel_Factory create(a_2<ChatRepository> chatRepoProvider,
      a_2<ChatsDatabase> chatsDatabaseProvider) {
    return new ChatListViewModel_Factory(chatRepoProvider, chatsDatabaseProvider);
  }

  /**
   * Lets callers construct the view model directly, with the same argument order that get() uses.
   */
  public static ChatListViewModel newInstance(ChatRepository chatRepo,
      ChatsDatabase chatsDatabase) {
    return new ChatListViewModel(chatRepo, chatsDatabase);
  }
}
