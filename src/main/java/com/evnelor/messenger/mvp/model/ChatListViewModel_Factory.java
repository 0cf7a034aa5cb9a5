/*
 * Dagger factory that builds a ChatListViewModel from a chat repository and a chats database. It
 * holds both providers until get is called; each get asks both providers for a value and
 * constructs a new view model through newInstance. The static create method is how the factory
 * itself is built.
 */
package com.evnelor.messenger.mvp.model;

import app.chat.ChatRepository;

import com.evnelor.messenger.storage.ChatsDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatListViewModel_Factory implements Factory<ChatListViewModel> {
  private final Provider<ChatRepository> chatRepoProvider;

  private final Provider<ChatsDatabase> chatsDatabaseProvider;

  public ChatListViewModel_Factory(Provider<ChatRepository> chatRepoProvider,
      Provider<ChatsDatabase> chatsDatabaseProvider) {
    this.chatRepoProvider = chatRepoProvider;
    this.chatsDatabaseProvider = chatsDatabaseProvider;
  }

  @Override
  public ChatListViewModel get() {
    return newInstance(chatRepoProvider.get(), chatsDatabaseProvider.get());
  }

  public static ChatListViewModel_Factory create(Provider<ChatRepository> chatRepoProvider,
      Provider<ChatsDatabase> chatsDatabaseProvider) {
    return new ChatListViewModel_Factory(chatRepoProvider, chatsDatabaseProvider);
  }

  public static ChatListViewModel newInstance(ChatRepository chatRepo,
      ChatsDatabase chatsDatabase) {
    return new ChatListViewModel(chatRepo, chatsDatabase);
  }
}
