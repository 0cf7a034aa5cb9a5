/*
 * Locks the screen to portrait in every subclass, including the random and single-feed activities,
 * once the superclass onCreate has run.
 */
package app.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import callbacks.Callback2;

public abstract class PortraitActivity extends PhoneStateActivity implements Callback2 {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
}
