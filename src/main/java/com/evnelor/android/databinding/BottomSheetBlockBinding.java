/*
 * Wraps the bottom_sheet_block layout: a LinearLayout root with three ActionItemView rows named
 * blockItem, editItem and shareItem. inflate creates the tree and bind resolves the three rows
 * once by ID. The first missing ID stops bind with an exception naming it, so a returned binding
 * always has all three rows.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import com.evnelor.core.widget.ActionItemView;

/**
 * Binding for layout bottom_sheet_block.
 */
public final class BottomSheetBlockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionItemView blockItem;

  @NonNull
  public final ActionItemView editItem;

  @NonNull
  public final ActionItemView shareItem;

  private BottomSheetBlockBinding(@NonNull LinearLayout rootView, @NonNull ActionItemView blockItem, @NonNull ActionItemView editItem, @NonNull ActionItemView shareItem) {
    this.rootView = rootView;
    this.blockItem = blockItem;
    this.editItem = editItem;
    this.shareItem = shareItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Detached-inflation shortcut: delegates with a null parent and attachToParent false.
   */
  @NonNull
  public static BottomSheetBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so that attaching happens only through the explicit addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_block, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBlockBinding bind(@NonNull View rootView) {
    int id;
    // Rows are searched in the order block, edit, share. Example: if editItem is missing, id is
    // R.id.editItem at the break and shareItem is never looked up.
    missingId: {
      id = R.id.blockItem;
      ActionItemView blockItem = ViewBindings.findChildViewById(rootView, id);
      if (blockItem == null) {
        break missingId;
      }
      id = R.id.editItem;
      ActionItemView editItem = ViewBindings.findChildViewById(rootView, id);
      if (editItem == null) {
        break missingId;
      }
      id = R.id.shareItem;
      ActionItemView shareItem = ViewBindings.findChildViewById(rootView, id);
      if (shareItem == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast; another root type throws
      // ClassCastException.
      return new BottomSheetBlockBinding((LinearLayout) rootView, blockItem, editItem, shareItem);
    }
    // Maps the failing integer ID to its resource entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
