/*
 * Holds the views of the selectable channel list item so callers can reach them without repeated
 * lookups. inflate builds the item from LayoutIds.list_item_channel_selectable, optionally adds it
 * to the parent, and passes the item root to bind. bind finds each required child by id and builds
 * the holder, or throws with the resource name of the first id it could not find. All fields are
 * final and set once in the constructor, so a binding keeps pointing at the views of the one root
 * it was built from.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.radiobutton.MaterialRadioButton;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelSelectableBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final AppCompatCheckBox checkbox;

  @NonNull
  public final MaterialRadioButton radioButton;

  @NonNull
  public final Barrier selectorBarrier;

  @NonNull
  public final TextView titleLabel;

  public ChannelSelectableBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull AppCompatCheckBox checkbox,
      @NonNull MaterialRadioButton radioButton, @NonNull Barrier selectorBarrier,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.checkbox = checkbox;
    this.radioButton = radioButton;
    this.selectorBarrier = selectorBarrier;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelSelectableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false so the parent still supplies layout params.
    // Attaching is done by addView below instead, because inflate with attachToRoot true would
    // return the parent rather than the item root that bind needs.
    View root = inflater.inflate(LayoutIds.list_item_channel_selectable, parent, false);
    // A caller passing true must supply a non-null parent. With false, parent only supplies layout
    // params and may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelSelectableBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    // Children are checked in a fixed order: avatar, checkbox, radio button, barrier, then title.
    // If both checkbox and titleLabel are absent, the error names checkbox.
    missingId: {
      id = ViewIds.avatarImage;
      // The cast is checked at runtime. A view under this id of another class fails with
      // ClassCastException, not with the missing-view message.
      ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ViewIds.checkbox;
      AppCompatCheckBox checkbox = (AppCompatCheckBox) ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = ViewIds.radioButton;
      MaterialRadioButton radioButton = (MaterialRadioButton) ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = ViewIds.selectorBarrier;
      Barrier selectorBarrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (selectorBarrier == null) {
        break missingId;
      }

      id = ViewIds.titleLabel;
      TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      // This is reached only when all five lookups succeed. The root itself must be a
      // ConstraintLayout, or this cast throws ClassCastException.
      return new ChannelSelectableBinding((ConstraintLayout) rootView, avatarImage, checkbox,
          radioButton, selectorBarrier, titleLabel);
    }
    // getResourceName turns the numeric id into its full resource name for the message. It throws
    // if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
