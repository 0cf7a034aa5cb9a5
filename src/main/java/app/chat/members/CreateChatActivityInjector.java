/*
 * The generated component is cast to this to inject a CreateChatActivity.
 */
package app.chat.members;

import com.evnelor.messenger.ui.CreateChatActivity;

public interface CreateChatActivityInjector {
  void injectCreateChat(CreateChatActivity activity);
}
