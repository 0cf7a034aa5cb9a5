/*
 * Binds a layout whose root is a single TextView, so the binding holds only that view. bind just
 * checks and casts it, and inflate builds it from WalletLayouts.item_earning_title.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.wallet2.WalletLayouts;
import androidx.viewbinding.ViewBinding;

public final class EarningTitleBinding implements ViewBinding {
  @NonNull
  public final TextView root;

  public EarningTitleBinding(@NonNull TextView root) {
    this.root = root;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static EarningTitleBinding bind(@NonNull View rootView) {
    // This explicit null check is the only validation, because there are no child lookups. A root
    // that is not a TextView still fails at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new EarningTitleBinding((TextView) rootView);
  }

  @NonNull
  public static EarningTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(WalletLayouts.item_earning_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
