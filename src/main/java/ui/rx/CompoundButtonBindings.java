package ui.rx;

import android.widget.CompoundButton;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import fl.a_2;

public abstract class CompoundButtonBindings {

  /**
   * CheckResult makes lint warn when a caller ignores the returned value.
   */
  @NonNull
  @CheckResult
  public static final a_2 checkedChanges(@NonNull CompoundButton view) {
    return CompoundButtonCheckedChanges.observe(view);
  }
}
