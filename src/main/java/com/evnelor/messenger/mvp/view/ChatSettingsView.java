/*
 * MVP view contract for chat settings: show progress, set an integer notification mode, and close.
 */
package com.evnelor.messenger.mvp.view;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface ChatSettingsView extends MvpView {
  void close();

  void setNotificationMode(int mode);

  void showProgress();
}
