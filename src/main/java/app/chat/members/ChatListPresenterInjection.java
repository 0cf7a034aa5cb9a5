/*
 * Static setter that writes a ChatListPresenter into a ChatListFragment's chatListPresenter field.
 */
package app.chat.members;

import com.evnelor.messenger.mvp.presenter.ChatListPresenter;

public abstract class ChatListPresenterInjection {

  public static void setPresenter(ChatListFragment instance, ChatListPresenter presenter) {
    instance.chatListPresenter = presenter;
  }
}
