/*
 * Wraps bottom_sheet_share's root and its three text rows for link sharing, video sharing and
 * download. inflate creates the view and passes it to bind, the only path to an instance. bind
 * looks up each row in order and throws if any is absent.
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
 * Binding for layout bottom_sheet_share.
 */
public final class BottomSheetShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView shareLinkItem;

  @NonNull
  public final TextView shareVideoItem;

  @NonNull
  public final TextView downloadItem;

  /**
   * Only bind reaches this, after all three lookups have succeeded.
   */
  private BottomSheetShareBinding(@NonNull LinearLayout rootView, @NonNull TextView shareLinkItem,
      @NonNull TextView shareVideoItem, @NonNull TextView downloadItem) {
    this.rootView = rootView;
    this.shareLinkItem = shareLinkItem;
    this.shareVideoItem = shareVideoItem;
    this.downloadItem = downloadItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the view comes back detached, without its XML layout parameters
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetShareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and then added by hand; attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.bottom_sheet_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetShareBinding bind(@NonNull View rootView) {
    int id;
    // id follows each lookup, so a break leaves the missing view's id for the message; the
    // remaining rows are skipped.
    missingId: {
      id = R.id.shareLinkItem;
      TextView shareLinkItem = ViewBindings.findChildViewById(rootView, id);
      if (shareLinkItem == null) {
        break missingId;
      }
      id = R.id.shareVideoItem;
      TextView shareVideoItem = ViewBindings.findChildViewById(rootView, id);
      if (shareVideoItem == null) {
        break missingId;
      }
      id = R.id.downloadItem;
      TextView downloadItem = ViewBindings.findChildViewById(rootView, id);
      if (downloadItem == null) {
        break missingId;
      }
      // If the root is not a LinearLayout, this cast throws.
      return new BottomSheetShareBinding((LinearLayout) rootView, shareLinkItem, shareVideoItem, downloadItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
