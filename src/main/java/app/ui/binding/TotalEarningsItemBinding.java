/*
 * Gives typed access to the amount label, wallet button and balance loader of the
 * total_earnings_item layout, whose root is expected to be a ConstraintLayout. Both inflate
 * methods create the layout and hand its root to bind, which finds each child by id and stores it
 * in a final field. A child that can't be found ends bind with a NullPointerException carrying its
 * resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.button.MaterialButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;

/**
 * Binding for layout total_earnings_item.
 */
public final class TotalEarningsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView amountLabel;

  @NonNull
  public final MaterialButton walletButton;

  @NonNull
  public final ProgressBar balanceLoader;

  private TotalEarningsItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView amountLabel, @NonNull MaterialButton walletButton, @NonNull ProgressBar balanceLoader) {
    this.rootView = rootView;
    this.amountLabel = amountLabel;
    this.walletButton = walletButton;
    this.balanceLoader = balanceLoader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TotalEarningsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from one and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TotalEarningsItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, when given, only shapes the root's layout params here; the root joins it afterwards,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.total_earnings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TotalEarningsItemBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when break leaves the block it names the missing child;
    // for example, a found amount label and no button leaves id at R.id.walletButton.
    missingId: {
      id = R.id.amountLabel;
      TextView amountLabel = ViewBindings.findChildViewById(rootView, id);
      if (amountLabel == null) {
        break missingId;
      }
      id = R.id.walletButton;
      MaterialButton walletButton = ViewBindings.findChildViewById(rootView, id);
      if (walletButton == null) {
        break missingId;
      }
      id = R.id.balanceLoader;
      ProgressBar balanceLoader = ViewBindings.findChildViewById(rootView, id);
      if (balanceLoader == null) {
        break missingId;
      }
      return new TotalEarningsItemBinding((ConstraintLayout) rootView, amountLabel, walletButton, balanceLoader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
