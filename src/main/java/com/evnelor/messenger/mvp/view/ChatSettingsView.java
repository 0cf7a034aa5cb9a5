package com.evnelor.messenger.mvp.view;

import app.mvp.f_2;

/**
 * Chat settings screen. The notification mode is passed as a plain int.
 */
public interface ChatSettingsView extends f_2 {
  void close();

  void setNotificationMode(int mode);

  void showProgress();
}
