/*
 * The generated component is cast to this to inject a ChatActivity.
 */
package app.chat.members;

import com.evnelor.messenger.ui.ChatActivity;

public interface ChatActivityInjector {
  void injectChatActivity(ChatActivity activity);
}
