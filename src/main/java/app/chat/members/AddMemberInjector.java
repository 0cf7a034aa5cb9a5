/*
 * The generated component is cast to this to inject an AddMemberActivity.
 */
package app.chat.members;

import com.evnelor.messenger.ui.AddMemberActivity;

public interface AddMemberInjector {
  void injectAddMember(AddMemberActivity activity);
}
