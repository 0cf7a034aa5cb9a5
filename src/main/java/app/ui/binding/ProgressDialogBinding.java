/*
 * Binds a dialog whose ConstraintLayout root holds two MaterialButtons, a description label, a
 * ProgressBar and a title label. bind checks the action button, close button, description,
 * progress bar and title in that order. The first view not found ends the labeled block, and its
 * ID is named in a NullPointerException. With all five present, bind casts the root and builds the
 * holder.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

public final class ProgressDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * actionButton and closeButton share the MaterialButton type. Swapping their IDs in the layout
   * would not make binding fail, but it would wire each field to the other button.
   */
  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleLabel;

  public ProgressDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull MaterialButton closeButton,
      @NonNull TextView descriptionLabel, @NonNull ProgressBar progressBar,
      @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.descriptionLabel = descriptionLabel;
    this.progressBar = progressBar;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogBinding bind(@NonNull View rootView) {
    // Tracks the ID of the most recent lookup. For example, if the progress bar is absent, id
    // equals R.id.progressBar when the break reaches the error path.
    int id;
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, R.id.actionButton);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, R.id.descriptionLabel);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, R.id.titleLabel);
      if (titleLabel == null) {
        break missingId;
      }

      // Reached only when none of the five lookups returned null.
      return new ProgressDialogBinding((ConstraintLayout) rootView, actionButton, closeButton,
          descriptionLabel, progressBar, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
