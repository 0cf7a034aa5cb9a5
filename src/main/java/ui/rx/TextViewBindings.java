package ui.rx;

import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import fl.a_2;

public abstract class TextViewBindings {

  /**
   * Marked CheckResult, so discarding the returned value draws a lint warning.
   */
  @NonNull
  @CheckResult
  public static final a_2 textChanges(@NonNull TextView view) {
    return TextViewTextChanges.observe(view);
  }
}
