/*
 * Wraps an item rooted in a ConstraintLayout with an icon, a name label and a balance label.
 * inflate builds it from WalletLayouts.item_token and passes it to bind. bind resolves the
 * children in the order balanceLabel, iconImage, nameLabel and throws on the first one missing.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.wallet2.WalletIds;
import app.wallet2.WalletLayouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TokenItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * This field is typed as AppCompatTextView, so the view under this id must be one. A mismatched
   * type makes bind throw ClassCastException rather than the missing-view NullPointerException.
   */
  @NonNull
  public final AppCompatTextView balanceLabel;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView nameLabel;

  public TokenItemBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView balanceLabel,
      @NonNull ImageView iconImage, @NonNull TextView nameLabel) {
    this.root = root;
    this.balanceLabel = balanceLabel;
    this.iconImage = iconImage;
    this.nameLabel = nameLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static TokenItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = WalletIds.balanceLabel;
      AppCompatTextView balanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (balanceLabel == null) {
        break missingId;
      }

      // The same WalletIds.iconImage entry is used by other bindings here. The search is confined
      // to rootView's subtree, so an icon outside this item is not picked up.
      id = WalletIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = WalletIds.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      return new TokenItemBinding((ConstraintLayout) rootView, balanceLabel, iconImage, nameLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TokenItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated detached and attached via addView only on request. parent may therefore
    // be null only when attachToParent is false.
    View root = inflater.inflate(WalletLayouts.item_token, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
