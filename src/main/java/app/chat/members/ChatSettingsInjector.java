package app.chat.members;

import com.evnelor.messenger.ui.ChatSettingsActivity;

/**
 * Hilt_ChatSettingsActivity casts its activity component to this to inject ChatSettingsActivity.
 */
public interface ChatSettingsInjector {
  void injectChatSettings(ChatSettingsActivity activity);
}
