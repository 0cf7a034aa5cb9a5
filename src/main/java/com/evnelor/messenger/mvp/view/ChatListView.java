/*
 * MVP view contract for the chat list: a refresh indicator toggle and an unread count.
 */
package com.evnelor.messenger.mvp.view;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ChatListView extends MvpView {
  void setRefreshing(boolean refreshing);

  void setUnreadCount(int count);
}
