/*
 * Static bridge to RxBinding's checkedChanges for a RadioGroup. It emits the checked button id on
 * subscription and on each change, with -1 when nothing is checked.
 */
package ui.rx;

import android.widget.RadioGroup;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.jakewharton.rxbinding3.InitialValueObservable;
import com.jakewharton.rxbinding3.widget.RxRadioGroup;

public abstract class RadioGroupBindings {

  @NonNull
  @CheckResult
  public static final InitialValueObservable checkedChanges(@NonNull RadioGroup view) {
    return RxRadioGroup.checkedChanges(view);
  }
}
