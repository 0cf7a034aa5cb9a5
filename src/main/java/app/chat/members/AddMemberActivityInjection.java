/*
 * Static setter that stores an AddMemberPresenter in an AddMemberActivity's addMemberPresenter
 * field.
 */
package app.chat.members;

import app.chat.ui.AddMemberPresenter;

import com.evnelor.messenger.ui.AddMemberActivity;

public abstract class AddMemberActivityInjection {

  public static void setPresenter(AddMemberActivity instance, AddMemberPresenter presenter) {
    instance.addMemberPresenter = presenter;
  }
}
