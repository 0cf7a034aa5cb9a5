package ui.rx;

import android.widget.RadioGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import fl.a_2;

public abstract class RadioGroupBindings {

  /**
   * Callers must keep the returned value; CheckResult flags ignoring it.
   */
  @NonNull
  @CheckResult
  public static final a_2 checkedChanges(@NonNull RadioGroup view) {
    return RadioGroupCheckedChanges.observe(view);
  }
}
