/*
 * The generated component is cast to this to inject a ChatProfileUserListFragment.
 */
package app.chat.members;

public interface ContactListInjector {
  void injectContactList(ChatProfileUserListFragment fragment);
}
