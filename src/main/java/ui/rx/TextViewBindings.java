/*
 * Static bridge to RxBinding's textChanges. The returned observable emits the view's current text
 * on subscription and then the text after each change.
 */
package ui.rx;

import android.widget.TextView;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.jakewharton.rxbinding3.InitialValueObservable;
import com.jakewharton.rxbinding3.widget.RxTextView;

public abstract class TextViewBindings {

  @NonNull
  @CheckResult
  public static final InitialValueObservable textChanges(@NonNull TextView view) {
    return RxTextView.textChanges(view);
  }
}
