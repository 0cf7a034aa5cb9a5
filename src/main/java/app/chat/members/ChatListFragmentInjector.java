/*
 * The generated component is cast to this to inject a ChatListFragment.
 */
package app.chat.members;

public interface ChatListFragmentInjector {
  void injectChatList(ChatListFragment fragment);
}
