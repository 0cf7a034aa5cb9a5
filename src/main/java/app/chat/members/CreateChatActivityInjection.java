/*
 * Static setter that writes a CreateChatPresenter into a CreateChatActivity's createChatPresenter
 * field, replacing any earlier value.
 */
package app.chat.members;

import app.chat.ui.CreateChatPresenter;

import com.evnelor.messenger.ui.CreateChatActivity;

public abstract class CreateChatActivityInjection {

  public static void setPresenter(CreateChatActivity instance, CreateChatPresenter presenter) {
    instance.createChatPresenter = presenter;
  }
}
