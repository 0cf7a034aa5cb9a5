/*
 * Wraps a LinearLayout root that has no looked-up children. bind checks for null, then exposes the
 * same root as both rootView and content.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SimpleRootBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout content;

  public SimpleRootBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleRootBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup: content is the root itself, and a root that is not a LinearLayout throws
    // ClassCastException here.
    LinearLayout content = (LinearLayout) rootView;

    return new SimpleRootBinding((LinearLayout) rootView, content);
  }
}
