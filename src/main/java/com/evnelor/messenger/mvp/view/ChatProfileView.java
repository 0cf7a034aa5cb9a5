/*
 * MVP view contract for a chat profile screen, covering chat details and info, the muted flag,
 * tags, the title, settings header data, a context menu and hiding the loader.
 */
package com.evnelor.messenger.mvp.view;

import com.evnelor.messenger.viewObjects.ChatViewObject;

import chat.adapters.ChatProfileHeaderData;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ChatProfileView extends MvpView {
  void hideLoading();

  void setMuted(boolean muted);

  void showChatDetails(ChatViewObject chatViewObject);

  void showChatInfo(ChatViewObject chatViewObject);

  void showContextMenu();

  void showSettings(ChatProfileHeaderData chatProfileHeaderData);

  void showTags(String... tags);

  void showTitle(String title);
}
