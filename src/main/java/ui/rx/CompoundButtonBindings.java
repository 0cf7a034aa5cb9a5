/*
 * Static bridge to RxBinding's checkedChanges for a CompoundButton. The returned observable emits
 * the current checked state on subscription and then each change.
 */
package ui.rx;

import android.widget.CompoundButton;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.jakewharton.rxbinding3.InitialValueObservable;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;

public abstract class CompoundButtonBindings {

  @NonNull
  @CheckResult
  public static final InitialValueObservable checkedChanges(@NonNull CompoundButton view) {
    return RxCompoundButton.checkedChanges(view);
  }
}
