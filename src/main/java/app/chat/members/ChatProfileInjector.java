/*
 * The generated component is cast to this to inject a ChatProfileActivity.
 */
package app.chat.members;

import com.evnelor.messenger.ui.ChatProfileActivity;

public interface ChatProfileInjector {
  void injectChatProfile(ChatProfileActivity activity);
}
