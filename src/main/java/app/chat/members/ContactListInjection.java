/*
 * Static setter that stores a ChatMemberListPresenter in a ChatProfileUserListFragment's
 * chatProfileUserListPresenter field.
 */
package app.chat.members;

import app.chat.ui.ChatMemberListPresenter;

public abstract class ContactListInjection {

  public static void setPresenter(ChatProfileUserListFragment instance, ChatMemberListPresenter presenter) {
    instance.chatProfileUserListPresenter = presenter;
  }
}
