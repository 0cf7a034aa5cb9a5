package com.evnelor.messenger.mvp.view;

import com.evnelor.messenger.mvp.model.ChatMember;

import java.util.List;

import app.mvp.f_2;

/**
 * Member list screen. updateMember receives the changed member together with a list.
 */
public interface ChatProfileUserListView extends f_2 {
  void hideLoading();

  void showLoading();

  void updateMember(ChatMember chatMember, List list);
}
