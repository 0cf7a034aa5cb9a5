/*
 * Collects a screen's views, rooted in a ConstraintLayout. They are an AddressInputLayout, a
 * search button, a send button, a toolbar, a NestedScrollView, and a nested ConstraintLayout with
 * an image and two labels. bind takes an already inflated root, resolves nine children by id in a
 * fixed order, and returns an instance only when all of them are found. A missing view produces a
 * NullPointerException carrying that id's resource name. A root of any other type fails at the
 * final cast.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.evnelor.android.wallet.presentation.widget.AddressInputLayout;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.wallet2.WalletIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WalletSendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AddressInputLayout addressInputLayout;

  @NonNull
  public final ShapeableImageView nftImage;

  /**
   * nftLayout has the same type as root but is a separate child found by id. nftImage and the two
   * nft labels are also looked up from rootView, not from within nftLayout.
   */
  @NonNull
  public final ConstraintLayout nftLayout;

  @NonNull
  public final TextView nftSubTitleLabel;

  @NonNull
  public final TextView nftTitleLabel;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final AppCompatImageButton searchButton;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final CoubToolbar toolbar;

  public WalletSendBinding(@NonNull ConstraintLayout root, @NonNull AddressInputLayout addressInputLayout,
      @NonNull ShapeableImageView nftImage, @NonNull ConstraintLayout nftLayout,
      @NonNull TextView nftSubTitleLabel, @NonNull TextView nftTitleLabel,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatImageButton searchButton,
      @NonNull MaterialButton sendButton, @NonNull CoubToolbar toolbar) {
    this.root = root;
    this.addressInputLayout = addressInputLayout;
    this.nftImage = nftImage;
    this.nftLayout = nftLayout;
    this.nftSubTitleLabel = nftSubTitleLabel;
    this.nftTitleLabel = nftTitleLabel;
    this.scrollView = scrollView;
    this.searchButton = searchButton;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static WalletSendBinding bind(@NonNull View rootView) {
    int id;
    // Each assignment to id comes before its lookup, so after a break id identifies the missing
    // view. For example, if addressInputLayout and nftImage are present but nftLayout is absent,
    // the exception names nftLayout and the six later ids are not checked.
    missingId: {
      id = WalletIds.addressInputLayout;
      AddressInputLayout addressInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressInputLayout == null) {
        break missingId;
      }

      id = WalletIds.nftImage;
      ShapeableImageView nftImage = ViewBindings.findChildViewById(rootView, id);
      if (nftImage == null) {
        break missingId;
      }

      id = WalletIds.nftLayout;
      ConstraintLayout nftLayout = ViewBindings.findChildViewById(rootView, id);
      if (nftLayout == null) {
        break missingId;
      }

      id = WalletIds.nftSubTitleLabel;
      TextView nftSubTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (nftSubTitleLabel == null) {
        break missingId;
      }

      id = WalletIds.nftTitleLabel;
      TextView nftTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (nftTitleLabel == null) {
        break missingId;
      }

      id = WalletIds.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = WalletIds.searchButton;
      AppCompatImageButton searchButton = ViewBindings.findChildViewById(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = WalletIds.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // WalletSentBinding also looks up WalletIds.toolbar. Each binding resolves it only within
      // its own rootView.
      id = WalletIds.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new WalletSendBinding((ConstraintLayout) rootView, addressInputLayout, nftImage,
          nftLayout, nftSubTitleLabel, nftTitleLabel, scrollView, searchButton, sendButton,
          toolbar);
    }
    // This is reached only through a break, because the successful path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
