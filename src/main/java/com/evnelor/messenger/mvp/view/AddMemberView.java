package com.evnelor.messenger.mvp.view;

import com.evnelor.messenger.viewObjects.ChatViewObject;

import java.util.List;

import sm.n_2;

import app.mvp.f_2;

/**
 * Screen for adding chat members. A failed operation is reported through showError.
 */
public interface AddMemberView extends f_2 {
  n_2 getSearchView();

  void showMembers(List members);

  void showError(Throwable throwable);

  void showChat(ChatViewObject chatViewObject);
}
