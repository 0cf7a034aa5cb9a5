/*
 * Static setter that writes a ChatProfilePresenter into a ChatProfileActivity's
 * chatProfilePresenter field, replacing any earlier value.
 */
package app.chat.members;

import app.chat.ui.ChatProfilePresenter;

import com.evnelor.messenger.ui.ChatProfileActivity;

public abstract class ChatProfileActivityInjection {

  public static void setPresenter(ChatProfileActivity instance, ChatProfilePresenter presenter) {
    instance.chatProfilePresenter = presenter;
  }
}
