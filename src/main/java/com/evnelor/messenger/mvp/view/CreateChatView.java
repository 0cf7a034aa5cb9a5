package com.evnelor.messenger.mvp.view;

import java.util.List;

import app.mvp.f_2;

/**
 * Chat creation screen. It shows contacts and closes itself with finish().
 */
public interface CreateChatView extends f_2 {
  void finish();

  void showContacts(List list);
}
