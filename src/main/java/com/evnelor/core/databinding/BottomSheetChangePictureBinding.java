/*
 * Inflates or wraps the change-picture sheet and hands back typed references to its root and six
 * rows. Both inflate overloads end in bind. bind is the only way to build an instance, and it
 * returns one only when every row is present.
 */
package com.evnelor.core.databinding;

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

/**
 * Views of bottom_sheet_change_picture: the picture sources (camera, gallery, the social networks shown when their apps are installed) and the delete row.
 */
public final class BottomSheetChangePictureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView takePhotoBtn;

  @NonNull
  public final TextView chooseFromGalleryBtn;

  @NonNull
  public final TextView takeFromFacebook;

  @NonNull
  public final TextView takeFromTwitter;

  @NonNull
  public final TextView takeFromVk;

  @NonNull
  public final TextView deleteBtn;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private BottomSheetChangePictureBinding(@NonNull LinearLayout rootView, @NonNull TextView takePhotoBtn, @NonNull TextView chooseFromGalleryBtn, @NonNull TextView takeFromFacebook, @NonNull TextView takeFromTwitter, @NonNull TextView takeFromVk, @NonNull TextView deleteBtn) {
    this.rootView = rootView;
    this.takePhotoBtn = takePhotoBtn;
    this.chooseFromGalleryBtn = chooseFromGalleryBtn;
    this.takeFromFacebook = takeFromFacebook;
    this.takeFromTwitter = takeFromTwitter;
    this.takeFromVk = takeFromVk;
    this.deleteBtn = deleteBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetChangePictureBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false creates a detached view, and the root's XML layout_ attributes are
    // then not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetChangePictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so a parent can still supply layout parameters. When
    // attachToParent is true the view is added by hand, and a null parent then fails at addView.
    View root = inflater.inflate(R.layout.bottom_sheet_change_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetChangePictureBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so after a break id holds the first missing view and
    // the message names it.
    missingId: {
      id = R.id.takePhotoBtn;
      TextView takePhotoBtn = ViewBindings.findChildViewById(rootView, id);
      // All six rows are required, so a layout variant that drops any one, including a social row,
      // makes bind throw.
      if (takePhotoBtn == null) {
        break missingId;
      }

      id = R.id.chooseFromGalleryBtn;
      TextView chooseFromGalleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseFromGalleryBtn == null) {
        break missingId;
      }

      id = R.id.takeFromFacebook;
      TextView takeFromFacebook = ViewBindings.findChildViewById(rootView, id);
      if (takeFromFacebook == null) {
        break missingId;
      }

      id = R.id.takeFromTwitter;
      TextView takeFromTwitter = ViewBindings.findChildViewById(rootView, id);
      if (takeFromTwitter == null) {
        break missingId;
      }

      id = R.id.takeFromVk;
      TextView takeFromVk = ViewBindings.findChildViewById(rootView, id);
      if (takeFromVk == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      TextView deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new BottomSheetChangePictureBinding((LinearLayout) rootView, takePhotoBtn, chooseFromGalleryBtn, takeFromFacebook, takeFromTwitter, takeFromVk, deleteBtn);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
