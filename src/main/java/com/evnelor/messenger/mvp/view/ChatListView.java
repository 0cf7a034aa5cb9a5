package com.evnelor.messenger.mvp.view;

import app.mvp.f_2;

/**
 * Chat list screen. It takes a refresh flag and an unread counter.
 */
public interface ChatListView extends f_2 {
  void setRefreshing(boolean refreshing);

  void setUnreadCount(int count);
}
