/*
 * MVP view contract for a chat's member list, with loading toggles and per-member updates that
 * carry that member's list of actions.
 */
package com.evnelor.messenger.mvp.view;

import com.evnelor.messenger.mvp.model.ChatMember;
import com.evnelor.messenger.mvp.model.ChatMemberAction;

import java.util.List;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ChatProfileUserListView extends MvpView {
  void hideLoading();

  void showLoading();

  void updateMember(ChatMember chatMember, List<ChatMemberAction> list);
}
