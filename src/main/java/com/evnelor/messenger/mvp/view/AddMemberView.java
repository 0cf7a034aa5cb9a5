package com.evnelor.messenger.mvp.view;

import com.evnelor.messenger.viewObjects.ChatViewObject;

import java.util.List;

import io.reactivex.Observable;

import app.mvp.f_2;

/**
 * Screen for adding chat members. A failed operation is reported through showError.
 */
public interface AddMemberView extends f_2 {
  Observable getSearchView();

  void showMembers(List members);

  void showError(Throwable throwable);

  void showChat(ChatViewObject chatViewObject);
}
