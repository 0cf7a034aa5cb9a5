/*
 * Wraps a list item laid out in a ConstraintLayout: an icon, four text labels and a Guideline.
 * inflate creates the view from WalletLayouts.item_earning and passes it to bind. bind looks up
 * the six children by id and throws on the first one that is absent, so an instance returned by
 * either path has no null fields.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import app.wallet2.WalletIds;
import app.wallet2.WalletLayouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EarningItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView accruedLabel;

  @NonNull
  public final TextView accumulatingLabel;

  /**
   * The Guideline is bound like the other views, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView timeLabel;

  @NonNull
  public final TextView titleLabel;

  public EarningItemBinding(@NonNull ConstraintLayout root, @NonNull TextView accruedLabel,
      @NonNull TextView accumulatingLabel, @NonNull Guideline guideline,
      @NonNull ImageView iconImage, @NonNull TextView timeLabel, @NonNull TextView titleLabel) {
    this.root = root;
    this.accruedLabel = accruedLabel;
    this.accumulatingLabel = accumulatingLabel;
    this.guideline = guideline;
    this.iconImage = iconImage;
    this.timeLabel = timeLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static EarningItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null. id then identifies that view in the
    // exception below, and later ids are not searched.
    missingId: {
      id = WalletIds.accruedLabel;
      TextView accruedLabel = ViewBindings.findChildViewById(rootView, id);
      if (accruedLabel == null) {
        break missingId;
      }

      id = WalletIds.accumulatingLabel;
      TextView accumulatingLabel = ViewBindings.findChildViewById(rootView, id);
      if (accumulatingLabel == null) {
        break missingId;
      }

      id = WalletIds.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = WalletIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = WalletIds.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      id = WalletIds.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout.
      return new EarningItemBinding((ConstraintLayout) rootView, accruedLabel, accumulatingLabel,
          guideline, iconImage, timeLabel, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EarningItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the item. attachToRoot is
    // always false here, and attaching is done separately below, so the returned view is the item
    // itself rather than parent.
    View root = inflater.inflate(WalletLayouts.item_earning, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
