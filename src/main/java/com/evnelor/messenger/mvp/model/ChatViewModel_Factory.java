/*
 * Dagger factory that builds a ChatViewModel from a chat repository and a chats database. The two
 * providers are held until get is called; each get asks both for a value and constructs a new view
 * model through newInstance. The static create method builds the factory itself.
 */
package com.evnelor.messenger.mvp.model;

import app.chat.ChatRepository;

import com.evnelor.messenger.storage.ChatsDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatViewModel_Factory implements Factory<ChatViewModel> {
  private final Provider<ChatRepository> chatRepoProvider;

  private final Provider<ChatsDatabase> chatsDatabaseProvider;

  public ChatViewModel_Factory(Provider<ChatRepository> chatRepoProvider,
      Provider<ChatsDatabase> chatsDatabaseProvider) {
    this.chatRepoProvider = chatRepoProvider;
    this.chatsDatabaseProvider = chatsDatabaseProvider;
  }

  @Override
  public ChatViewModel get() {
    return newInstance(chatRepoProvider.get(), chatsDatabaseProvider.get());
  }

  public static ChatViewModel_Factory create(Provider<ChatRepository> chatRepoProvider,
      Provider<ChatsDatabase> chatsDatabaseProvider) {
    return new ChatViewModel_Factory(chatRepoProvider, chatsDatabaseProvider);
  }

  public static ChatViewModel newInstance(ChatRepository chatRepo, ChatsDatabase chatsDatabase) {
    return new ChatViewModel(chatRepo, chatsDatabase);
  }
}
