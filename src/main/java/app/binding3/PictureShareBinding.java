/*
 * Binds a small ConstraintLayout holding a MultiAvatarView, a share image and a child with
 * Id.root. bind finds those three by id and fails with a NullPointerException naming the first one
 * missing.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnelor.messenger.ui.widgets.MultiAvatarView;

import resources.Id;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class PictureShareBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MultiAvatarView pictureView;

  /**
   * rootView_ is a child found by Id.root and is distinct from rootView, which is the view passed
   * to bind; the trailing underscore keeps the two fields apart.
   */
  @NonNull
  public final View rootView_;

  @NonNull
  public final ImageView shareButton;

  public PictureShareBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull MultiAvatarView pictureView,
      @NonNull View rootView_,
      @NonNull ImageView shareButton) {
    this.rootView = rootView;
    this.pictureView = pictureView;
    this.rootView_ = rootView_;
    this.shareButton = shareButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PictureShareBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id.pictureView;
      MultiAvatarView pictureView = ViewBindings.findChildViewById(rootView, id);
      if (pictureView == null) {
        break missingId;
      }

      // The lookup searches beneath rootView, so the view with Id.root must sit inside the root
      // passed in.
      id = Id.root;
      View rootView_ = ViewBindings.findChildViewById(rootView, id);
      if (rootView_ == null) {
        break missingId;
      }

      id = Id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here.
      return new PictureShareBinding((ConstraintLayout) rootView, pictureView, rootView_,
          shareButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
