/*
 * Wraps the bottom_sheet_appeal_is_already_sent layout: a LinearLayout root holding one
 * MaterialButton, closeButton. inflate creates the tree and bind resolves that single button by
 * ID. bind returns a binding when the button is found and throws naming the ID otherwise.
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
import com.google.android.material.button.MaterialButton;

/**
 * Binding for layout bottom_sheet_appeal_is_already_sent.
 */
public final class BottomSheetAppealIsAlreadySentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton closeButton;

  private BottomSheetAppealIsAlreadySentBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree: delegates with a null parent and no attaching.
   */
  @NonNull
  public static BottomSheetAppealIsAlreadySentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetAppealIsAlreadySentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false and a null parent, the root gets no parent-derived layout params;
    // with a parent, they match it.
    View root = inflater.inflate(R.layout.bottom_sheet_appeal_is_already_sent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetAppealIsAlreadySentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block has one lookup, so the only possible failure reported is R.id.closeButton.
    missingId: {
      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast; another root type throws
      // ClassCastException.
      return new BottomSheetAppealIsAlreadySentBinding((LinearLayout) rootView, closeButton);
    }
    // Builds the message from the resource entry name of the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
