/*
 * Wraps the bottom_sheet_banned layout: a LinearLayout root with actionButton, a MaterialButton,
 * and descriptionLabel, a TextView. inflate builds the tree and bind finds both children once by
 * ID. bind returns a binding only when both exist and otherwise throws with the missing ID's name.
 * Callers read the two fields in place of repeated lookups.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Views of bottom_sheet_banned: the description with the support address and the close button.
 */
public final class BottomSheetBannedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView descriptionLabel;

  private BottomSheetBannedBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView descriptionLabel) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.descriptionLabel = descriptionLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only inflate overload here, so callers must always choose a parent, which may be null, and
   * the attach flag.
   */
  @NonNull
  public static BottomSheetBannedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the view detached; parent, if any, only shapes its
    // layout params.
    View root = inflater.inflate(R.layout.bottom_sheet_banned, parent, false);
    // When true, parent must be non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetBannedBinding bind(@NonNull View rootView) {
    int id;
    // actionButton is checked first; if it is missing, descriptionLabel is never searched and the
    // error names actionButton.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; the root must be a LinearLayout.
      return new BottomSheetBannedBinding((LinearLayout) rootView, actionButton, descriptionLabel);
    }
    // Uses the ID still stored in id to name the first missing view in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
