/*
 * Wraps an item view rooted in a LinearLayoutCompat with an icon, a title and a subtitle. inflate
 * builds it from WalletLayouts.item_empty without attaching it, adds it to parent if asked, and
 * hands it to bind. bind finds the three children by id and returns only when all are present.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.wallet2.WalletIds;
import app.wallet2.WalletLayouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final TextView titleLabel;

  public EmptyItemBinding(@NonNull LinearLayoutCompat root, @NonNull ImageView iconImage,
      @NonNull TextView subtitleLabel, @NonNull TextView titleLabel) {
    this.root = root;
    this.iconImage = iconImage;
    this.subtitleLabel = subtitleLabel;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static EmptyItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out here with id still set to that view's id. For instance, an item
    // lacking only subtitleLabel throws with the name of WalletIds.subtitleLabel, and titleLabel
    // is never searched.
    missingId: {
      id = WalletIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = WalletIds.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = WalletIds.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      return new EmptyItemBinding((LinearLayoutCompat) rootView, iconImage, subtitleLabel,
          titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static EmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView means the item root is returned
    // in both cases. If attachToParent is true and parent is null, addView throws.
    View root = inflater.inflate(WalletLayouts.item_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
