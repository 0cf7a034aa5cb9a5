/*
 * Wraps the bottom_sheet_edit_cover layout: a LinearLayout root holding four ActionItemView rows
 * named photo, gallery, previous and delete. inflate creates the tree and bind looks the four rows
 * up once by ID in that order. The first missing row stops bind with an exception naming its ID. A
 * returned binding therefore always has all four fields set.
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
 * Binding for layout bottom_sheet_edit_cover.
 */
public final class BottomSheetEditCoverBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ActionItemView photoButton;

  @NonNull
  public final ActionItemView galleryButton;

  @NonNull
  public final ActionItemView previousButton;

  @NonNull
  public final ActionItemView deleteButton;

  private BottomSheetEditCoverBinding(@NonNull LinearLayout rootView, @NonNull ActionItemView photoButton, @NonNull ActionItemView galleryButton, @NonNull ActionItemView previousButton, @NonNull ActionItemView deleteButton) {
    this.rootView = rootView;
    this.photoButton = photoButton;
    this.galleryButton = galleryButton;
    this.previousButton = previousButton;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for a detached tree with no parent and no attaching.
   */
  @NonNull
  public static BottomSheetEditCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEditCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false keeps attaching under the explicit control of the check
    // below.
    View root = inflater.inflate(R.layout.bottom_sheet_edit_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEditCoverBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves id on the ID being searched, so the error path knows which view is
    // missing.
    missingId: {
      id = R.id.photoButton;
      ActionItemView photoButton = ViewBindings.findChildViewById(rootView, id);
      if (photoButton == null) {
        break missingId;
      }
      id = R.id.galleryButton;
      ActionItemView galleryButton = ViewBindings.findChildViewById(rootView, id);
      if (galleryButton == null) {
        break missingId;
      }
      id = R.id.previousButton;
      ActionItemView previousButton = ViewBindings.findChildViewById(rootView, id);
      if (previousButton == null) {
        break missingId;
      }
      // Last lookup: only reached when the three previous rows were all found.
      id = R.id.deleteButton;
      ActionItemView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout for this cast; any other root type throws
      // ClassCastException.
      return new BottomSheetEditCoverBinding((LinearLayout) rootView, photoButton, galleryButton, previousButton, deleteButton);
    }
    // Example: if galleryButton is absent, id is R.id.galleryButton here, previousButton and
    // deleteButton were never searched, and the message names galleryButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
