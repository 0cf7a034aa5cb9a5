/*
 * Holds the views of a screen rooted in a ConstraintLayout. It has address and sent labels with
 * their values, a LottieAnimationView, an icon, two MaterialButton instances and a toolbar. bind
 * takes an already inflated root, looks up nine children in a fixed order, and returns an instance
 * with every field set. If a child is missing, it throws a NullPointerException naming the first
 * id not found. There is no inflate method, so the layout must be inflated elsewhere.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;

import app.wallet2.WalletIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WalletSentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView addressValue;

  /**
   * The view under this id must be a LottieAnimationView. Any other type fails with
   * ClassCastException in bind, not with the missing-view message.
   */
  @NonNull
  public final LottieAnimationView animationView;

  @NonNull
  public final MaterialButton goToWalletButton;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final MaterialButton openTransactionButton;

  @NonNull
  public final TextView sentLabel;

  @NonNull
  public final TextView sentValue;

  @NonNull
  public final CoubToolbar toolbar;

  public WalletSentBinding(@NonNull ConstraintLayout root, @NonNull TextView addressLabel,
      @NonNull TextView addressValue, @NonNull LottieAnimationView animationView,
      @NonNull MaterialButton goToWalletButton, @NonNull ImageView iconImage,
      @NonNull MaterialButton openTransactionButton, @NonNull TextView sentLabel,
      @NonNull TextView sentValue, @NonNull CoubToolbar toolbar) {
    this.root = root;
    this.addressLabel = addressLabel;
    this.addressValue = addressValue;
    this.animationView = animationView;
    this.goToWalletButton = goToWalletButton;
    this.iconImage = iconImage;
    this.openTransactionButton = openTransactionButton;
    this.sentLabel = sentLabel;
    this.sentValue = sentValue;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WalletSentBinding bind(@NonNull View rootView) {
    int id;
    // A null result breaks out of this labeled block with id holding the failed lookup. For
    // example, if addressLabel, addressValue and animationView exist but goToWalletButton is
    // absent, the message names goToWalletButton, and iconImage onward are never searched.
    missingId: {
      id = WalletIds.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = WalletIds.addressValue;
      TextView addressValue = ViewBindings.findChildViewById(rootView, id);
      if (addressValue == null) {
        break missingId;
      }

      id = WalletIds.animationView;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = WalletIds.goToWalletButton;
      MaterialButton goToWalletButton = ViewBindings.findChildViewById(rootView, id);
      if (goToWalletButton == null) {
        break missingId;
      }

      // iconImage uses the same WalletIds entry as the item bindings. Its lookup is confined to
      // rootView's subtree.
      id = WalletIds.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = WalletIds.openTransactionButton;
      MaterialButton openTransactionButton = ViewBindings.findChildViewById(rootView, id);
      if (openTransactionButton == null) {
        break missingId;
      }

      id = WalletIds.sentLabel;
      TextView sentLabel = ViewBindings.findChildViewById(rootView, id);
      if (sentLabel == null) {
        break missingId;
      }

      id = WalletIds.sentValue;
      TextView sentValue = ViewBindings.findChildViewById(rootView, id);
      if (sentValue == null) {
        break missingId;
      }

      id = WalletIds.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reaching this line means all nine children were found, so only the root cast can still
      // fail.
      return new WalletSentBinding((ConstraintLayout) rootView, addressLabel, addressValue,
          animationView, goToWalletButton, iconImage, openTransactionButton, sentLabel, sentValue,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
