/*
 * Binds a ConstraintLayout password-change form: an action button, a close button, error,
 * password, subtitle and warning labels, a password input with its TextInputLayout, and a toolbar
 * widget. bind looks up nine children by id and breaks out at the first missing one so that the
 * exception names it. Unlike the other fields, containerLayout is not looked up but taken from
 * rootView, so when built by bind, containerLayout and rootLayout are the same object. The
 * constructor and getRoot only store and return these references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PasswordChangeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextView passwordLabel;

  /**
   * When built by bind, this is the same object as rootLayout, so padding or visibility set
   * through it applies to the whole screen.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final TextView warningLabel;

  /**
   * Stores the eleven references unchecked; when called directly, nothing ties containerLayout to
   * rootLayout.
   */
  public PasswordChangeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull MaterialButton actionButton, @NonNull ImageButton closeButton,
      @NonNull TextView errorLabel, @NonNull TextInputEditText passwordEditText,
      @NonNull TextInputLayout passwordInputLayout, @NonNull TextView passwordLabel,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView subtitleLabel,
      @NonNull CoubToolbar toolbar, @NonNull TextView warningLabel) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.errorLabel = errorLabel;
    this.passwordEditText = passwordEditText;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordLabel = passwordLabel;
    this.containerLayout = containerLayout;
    this.subtitleLabel = subtitleLabel;
    this.toolbar = toolbar;
    this.warningLabel = warningLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static PasswordChangeBinding bind(@NonNull View rootView) {
    // Records each id before its lookup so the exception can name the first missing view.
    int id;
    // A missing view leaves the block and ends in the exception below.
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.errorLabel;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, id);
      if (errorLabel == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      // This cast runs before the subtitle, toolbar and warning lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException here even if one of those views is also
      // missing; it involves no lookup and never leads to the missing-view exception.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.warningLabel;
      TextView warningLabel = ViewBindings.findChildViewById(rootView, id);
      if (warningLabel == null) {
        break missingId;
      }

      // rootView is cast a second time, and the result is the same object as containerLayout.
      return new PasswordChangeBinding((ConstraintLayout) rootView, actionButton, closeButton,
          errorLabel, passwordEditText, passwordInputLayout, passwordLabel, containerLayout,
          subtitleLabel, toolbar, warningLabel);
    }
    // For example, a layout without the warning label passes the first eight lookups and ends with
    // the warningLabel id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
