/*
 * Holds typed references to a ConstraintLayout root and five views under it: an image, two labels
 * and the two FadingEdgeLayout wrappers around those labels. bind is the entry point. It looks
 * each child up by resource id in a fixed order and stops at the first one that is absent,
 * reporting that id. Otherwise it passes the cast root and all five children to the constructor,
 * and no field changes after that.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.FadingEdgeLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class BandInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final ShapeableImageView bandImage;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final FadingEdgeLayout descriptionLayout;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final FadingEdgeLayout nameLayout;

  public BandInfoBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ShapeableImageView bandImage, @NonNull TextView descriptionLabel,
      @NonNull FadingEdgeLayout descriptionLayout, @NonNull TextView nameLabel,
      @NonNull FadingEdgeLayout nameLayout) {
    this.rootLayout = rootLayout;
    this.bandImage = bandImage;
    this.descriptionLabel = descriptionLabel;
    this.descriptionLayout = descriptionLayout;
    this.nameLabel = nameLabel;
    this.nameLayout = nameLayout;
  }

  /**
   * Returns the ConstraintLayout given to the constructor, which bind supplies as rootView itself.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BandInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break, it still holds the id that was not found;
    // with two views missing only the earlier one in this order is reported.
    int id;
    // A missing view leaves the block and ends in the exception below.
    missingId: {
      id = R.id.bandImage;
      ShapeableImageView bandImage = ViewBindings.findChildViewById(rootView, id);
      if (bandImage == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.descriptionLayout;
      FadingEdgeLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      FadingEdgeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeded, so a root that is not a ConstraintLayout
      // throws ClassCastException instead of the missing-view exception.
      return new BandInfoBinding((ConstraintLayout) rootView, bandImage, descriptionLabel,
          descriptionLayout, nameLabel, nameLayout);
    }
    // getResourceName turns the failed id into its full name, in package:type/entry form, which
    // becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
