/*
 * Holds references to the children of a view settings screen whose root is a ConstraintLayout.
 * bind resolves each by ID and returns the holder only after every child is found; otherwise it
 * reports the first missing ID by resource name. The constructor stores references without
 * checking them, and getRoot returns the same root given to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ViewSettingsBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton compactViewButton;

  @NonNull
  public final TextView coubViewDescription;

  @NonNull
  public final TextView coubViewTitle;

  @NonNull
  public final MaterialButton darkThemeButton;

  @NonNull
  public final MaterialButton fullViewButton;

  @NonNull
  public final ImageButton heartButton;

  @NonNull
  public final ImageButton hornsButton;

  @NonNull
  public final MaterialButton lightThemeButton;

  @NonNull
  public final TextView likeIconLabel;

  @NonNull
  public final MaterialButton systemThemeButton;

  @NonNull
  public final TextView themeLabel;

  @NonNull
  public final CoubToolbar toolbar;

  /**
   * Stores the references without any lookup or null check; only bind ensures each one was
   * actually found.
   */
  public ViewSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton compactViewButton, @NonNull TextView coubViewDescription,
      @NonNull TextView coubViewTitle, @NonNull MaterialButton darkThemeButton,
      @NonNull MaterialButton fullViewButton, @NonNull ImageButton heartButton,
      @NonNull ImageButton hornsButton, @NonNull MaterialButton lightThemeButton,
      @NonNull TextView likeIconLabel, @NonNull MaterialButton systemThemeButton,
      @NonNull TextView themeLabel, @NonNull CoubToolbar toolbar) {
    this.rootView = rootView;
    this.compactViewButton = compactViewButton;
    this.coubViewDescription = coubViewDescription;
    this.coubViewTitle = coubViewTitle;
    this.darkThemeButton = darkThemeButton;
    this.fullViewButton = fullViewButton;
    this.heartButton = heartButton;
    this.hornsButton = hornsButton;
    this.lightThemeButton = lightThemeButton;
    this.likeIconLabel = likeIconLabel;
    this.systemThemeButton = systemThemeButton;
    this.themeLabel = themeLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root as a ConstraintLayout so callers need no cast.
    return rootView;
  }

  /**
   * Looks up the children in a fixed order and stops at the first null from findChildViewById. The cast of
   * rootView to ConstraintLayout throws ClassCastException if the inflated root is some other
   * type.
   */
  @NonNull
  public static ViewSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it identifies exactly which child was absent.
    int id;
    // Any break leaves this block and skips the return, landing on the error path after it.
    missingId: {
      id = R.id.compactViewButton;
      MaterialButton compactViewButton = ViewBindings.findChildViewById(rootView, id);
      if (compactViewButton == null) {
        break missingId;
      }

      id = R.id.coubViewDescription;
      TextView coubViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (coubViewDescription == null) {
        break missingId;
      }

      id = R.id.coubViewTitle;
      TextView coubViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (coubViewTitle == null) {
        break missingId;
      }

      // If darkThemeButton is missing, the break here skips every later lookup, and the error
      // names this ID even when later children are missing too.
      id = R.id.darkThemeButton;
      MaterialButton darkThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (darkThemeButton == null) {
        break missingId;
      }

      id = R.id.fullViewButton;
      MaterialButton fullViewButton = ViewBindings.findChildViewById(rootView, id);
      if (fullViewButton == null) {
        break missingId;
      }

      // ImageButton here rather than MaterialButton; a view of another class under this ID throws
      // ClassCastException on assignment.
      id = R.id.heartButton;
      ImageButton heartButton = ViewBindings.findChildViewById(rootView, id);
      if (heartButton == null) {
        break missingId;
      }

      id = R.id.hornsButton;
      ImageButton hornsButton = ViewBindings.findChildViewById(rootView, id);
      if (hornsButton == null) {
        break missingId;
      }

      id = R.id.lightThemeButton;
      MaterialButton lightThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (lightThemeButton == null) {
        break missingId;
      }

      id = R.id.likeIconLabel;
      TextView likeIconLabel = ViewBindings.findChildViewById(rootView, id);
      if (likeIconLabel == null) {
        break missingId;
      }

      id = R.id.systemThemeButton;
      MaterialButton systemThemeButton = ViewBindings.findChildViewById(rootView, id);
      if (systemThemeButton == null) {
        break missingId;
      }

      id = R.id.themeLabel;
      TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
      if (themeLabel == null) {
        break missingId;
      }

      // Last lookup; once it passes, all twelve children are known to be non-null.
      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ViewSettingsBinding((ConstraintLayout) rootView, compactViewButton,
          coubViewDescription, coubViewTitle, darkThemeButton, fullViewButton, heartButton,
          hornsButton, lightThemeButton, likeIconLabel, systemThemeButton, themeLabel, toolbar);
    }
    // getResourceName turns the numeric ID into its full resource name for the message; it throws
    // its own exception if the ID is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, so bind never returns a partly filled holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
