package app.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import callbacks.ActivityCallbacks;

public abstract class PortraitActivity extends PhoneStateActivity implements ActivityCallbacks {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Applies to every subclass, after PhoneStateActivity's onCreate has run.
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }
}
