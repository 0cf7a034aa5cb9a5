/*
 * Wraps bottom_sheet_select_channel, whose root is itself the RecyclerView, so both fields point
 * to one object. bind does no child lookup, so it cannot fail for a missing view.
 */
package com.evnelor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;

/**
 * Views of bottom_sheet_select_channel: the list of channels to pick from (the root itself).
 */
public final class BottomSheetSelectChannelBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * The same instance as rootView and getRoot().
   */
  @NonNull
  public final RecyclerView recyclerView;

  private BottomSheetSelectChannelBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetSelectChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetSelectChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent.addView runs only when attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.bottom_sheet_select_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetSelectChannelBinding bind(@NonNull View rootView) {
    // The only check is the cast: a root of any other type throws ClassCastException.
    return new BottomSheetSelectChannelBinding((RecyclerView) rootView, (RecyclerView) rootView);
  }
}
