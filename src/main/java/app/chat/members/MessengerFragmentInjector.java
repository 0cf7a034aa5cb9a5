package app.chat.members;

import com.evnelor.messenger.ui.ChatFragment;

/**
 * The generated component is cast to this to inject ChatFragment.
 */
public interface MessengerFragmentInjector {
    void injectChatFragment(ChatFragment fragment);
}
