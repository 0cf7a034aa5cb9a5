/*
 * Wraps the inflated view_empty_feed layout, whose root is itself a TextView with no child views
 * to look up, so binding is only a null check and a cast.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.evnelor.android.R;

/**
 * Binding for layout view_empty_feed.
 */
public final class ViewEmptyFeedBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ViewEmptyFeedBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEmptyFeedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false still lets parent supply layout params; attaching
    // happens afterwards through addView, so bind always receives the layout's own root.
    View root = inflater.inflate(R.layout.view_empty_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEmptyFeedBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ViewEmptyFeedBinding((TextView) rootView);
  }
}
