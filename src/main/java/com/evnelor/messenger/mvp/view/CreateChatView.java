/*
 * MVP view contract for creating a chat: show a contact list and finish.
 */
package com.evnelor.messenger.mvp.view;

import java.util.List;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface CreateChatView extends MvpView {
  void finish();

  void showContacts(List list);
}
