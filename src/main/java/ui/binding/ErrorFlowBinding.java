/*
 * Binds an error label and a constraint Flow helper found under a given root and keeps both for
 * callers. bind looks them up in the order label, then flow, and throws with the resource name of
 * the first one that is absent. The root is kept as a plain View, so no root type is required.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;

import app.resources2.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ErrorFlowBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final Flow flowLayout;

  public ErrorFlowBinding(@NonNull View rootView, @NonNull TextView errorLabel,
      @NonNull Flow flowLayout) {
    this.rootView = rootView;
    this.errorLabel = errorLabel;
    this.flowLayout = flowLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorFlowBinding bind(@NonNull View rootView) {
    // id keeps the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = ViewIds.errorLabel;
      TextView errorLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorLabel == null) {
        break missingId;
      }

      id = ViewIds.flowLayout;
      Flow flowLayout = (Flow) ViewBindings.findChildViewById(rootView, id);
      if (flowLayout == null) {
        break missingId;
      }

      // No cast is applied to the root, so any View subclass is accepted as long as both children
      // are found beneath it.
      return new ErrorFlowBinding(rootView, errorLabel, flowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
