/*
 * Gives typed access to a stats item rooted in a LinearLayoutCompat, holding several labels, a
 * CoubProgressView, an icon and two AppCompatTextView values. inflate creates the view from
 * WalletLayouts.item_stats and delegates to bind. bind resolves nine children by id in a fixed
 * order and returns an instance only if every one is found. Otherwise it throws, naming the first
 * missing id.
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
import androidx.appcompat.widget.LinearLayoutCompat;

import com.evnelor.android.wallet.presentation.widget.CoubProgressView;

import app.wallet2.WalletIds;
import app.wallet2.WalletLayouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StatsItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final TextView doneLabel;

  /**
   * This field is declared as AppCompatTextView, so the view under this id must be one or a
   * subclass. The generic lookup takes its type from the receiving variable, so a plain TextView
   * here fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final AppCompatTextView earnedLabel;

  @NonNull
  public final TextView forViewsLabel;

  @NonNull
  public final TextView fromLabel;

  /**
   * As with earnedLabel and viewedValue, the declared type sets what the view found under this id
   * must be. Here it is a CoubProgressView or a subclass.
   */
  @NonNull
  public final CoubProgressView progressIndicator;

  @NonNull
  public final TextView receiveLabel;

  @NonNull
  public final ImageView viewedIcon;

  @NonNull
  public final TextView viewedLabel;

  @NonNull
  public final AppCompatTextView viewedValue;

  public StatsItemBinding(@NonNull LinearLayoutCompat root, @NonNull TextView doneLabel,
      @NonNull AppCompatTextView earnedLabel, @NonNull TextView forViewsLabel,
      @NonNull TextView fromLabel, @NonNull CoubProgressView progressIndicator,
      @NonNull TextView receiveLabel, @NonNull ImageView viewedIcon, @NonNull TextView viewedLabel,
      @NonNull AppCompatTextView viewedValue) {
    this.root = root;
    this.doneLabel = doneLabel;
    this.earnedLabel = earnedLabel;
    this.forViewsLabel = forViewsLabel;
    this.fromLabel = fromLabel;
    this.progressIndicator = progressIndicator;
    this.receiveLabel = receiveLabel;
    this.viewedIcon = viewedIcon;
    this.viewedLabel = viewedLabel;
    this.viewedValue = viewedValue;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static StatsItemBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups follow, each setting id before searching. For example, if doneLabel through
    // progressIndicator exist but receiveLabel does not, the exception names receiveLabel.
    // viewedIcon, viewedLabel and viewedValue are then never searched.
    missingId: {
      id = WalletIds.doneLabel;
      TextView doneLabel = ViewBindings.findChildViewById(rootView, id);
      if (doneLabel == null) {
        break missingId;
      }

      id = WalletIds.earnedLabel;
      AppCompatTextView earnedLabel = ViewBindings.findChildViewById(rootView, id);
      if (earnedLabel == null) {
        break missingId;
      }

      id = WalletIds.forViewsLabel;
      TextView forViewsLabel = ViewBindings.findChildViewById(rootView, id);
      if (forViewsLabel == null) {
        break missingId;
      }

      id = WalletIds.fromLabel;
      TextView fromLabel = ViewBindings.findChildViewById(rootView, id);
      if (fromLabel == null) {
        break missingId;
      }

      id = WalletIds.progressIndicator;
      CoubProgressView progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = WalletIds.receiveLabel;
      TextView receiveLabel = ViewBindings.findChildViewById(rootView, id);
      if (receiveLabel == null) {
        break missingId;
      }

      id = WalletIds.viewedIcon;
      ImageView viewedIcon = ViewBindings.findChildViewById(rootView, id);
      if (viewedIcon == null) {
        break missingId;
      }

      id = WalletIds.viewedLabel;
      TextView viewedLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewedLabel == null) {
        break missingId;
      }

      id = WalletIds.viewedValue;
      AppCompatTextView viewedValue = ViewBindings.findChildViewById(rootView, id);
      if (viewedValue == null) {
        break missingId;
      }

      // The cast assumes the item's top-level element is a LinearLayoutCompat.
      return new StatsItemBinding((LinearLayoutCompat) rootView, doneLabel, earnedLabel,
          forViewsLabel, fromLabel, progressIndicator, receiveLabel, viewedIcon, viewedLabel,
          viewedValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static StatsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The item is inflated without attaching. addView below attaches it only on request, and that
    // requires a non-null parent.
    View root = inflater.inflate(WalletLayouts.item_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
