/*
 * Binds one activity_fullscreen_image tree, found by bind in the order picture, background, share
 * button. The layout has a child with id rootView, so the layout root is kept in rootView_ and the
 * public rootView field is that child.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.messenger.R;
import com.evnelor.messenger.ui.widgets.MultiAvatarView;

/**
 * Views of activity_fullscreen_image: the dark background that fades while the picture is dragged, the picture and the share button.
 */
public final class ActivityFullscreenImageBinding implements ViewBinding {
  /**
   * rootView_ is the true layout root returned by getRoot; Java cannot give two fields the same
   * name, hence the trailing underscore.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final MultiAvatarView pictureView;

  /**
   * rootView here is the child with R.id.rootView, not the root; code that wants the whole layout
   * must use getRoot.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final ImageView shareButton;

  private ActivityFullscreenImageBinding(@NonNull ConstraintLayout rootView_, @NonNull MultiAvatarView pictureView, @NonNull View rootView, @NonNull ImageView shareButton) {
    this.rootView_ = rootView_;
    this.pictureView = pictureView;
    this.rootView = rootView;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static ActivityFullscreenImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_fullscreen_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenImageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pictureView;
      MultiAvatarView pictureView = ViewBindings.findChildViewById(rootView, id);
      if (pictureView == null) {
        break missingId;
      }

      id = R.id.rootView;
      // The local cannot be named rootView, since that name is the parameter still used for the
      // cast and the error message.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // The cast applies to the parameter, so the layout root must be a ConstraintLayout;
      // background fills the public rootView field.
      return new ActivityFullscreenImageBinding((ConstraintLayout) rootView, pictureView, background, shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
