/*
 * Binds a password screen under a ConstraintLayout root. It exposes an action button, an image
 * close button, error, password, subtitle and warning labels, the input field with its
 * TextInputLayout, a toolbar, and the root repeated as root2. bind resolves nine children one at a
 * time in constructor order and leaves the labeled block at the first null, so the
 * NullPointerException names only the first missing ID. When all nine are found, it builds the
 * holder with the root passed twice.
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

public final class PasswordScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Unlike the close buttons bound as MaterialButton under R.id.closeButton elsewhere in this
   * package, this one is typed ImageButton. The layout must place an ImageButton or a subclass
   * under that ID, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextView passwordLabel;

  /**
   * Same object as rootView: bind assigns the root instead of looking it up.
   */
  @NonNull
  public final ConstraintLayout root2;

  @NonNull
  public final TextView subtitleLabel;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final TextView warningLabel;

  public PasswordScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull ImageButton closeButton,
      @NonNull TextView errorLabel, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordInputLayout, @NonNull TextView passwordLabel,
      @NonNull ConstraintLayout root2, @NonNull TextView subtitleLabel, @NonNull CoubToolbar toolbar,
      @NonNull TextView warningLabel) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.closeButton = closeButton;
    this.errorLabel = errorLabel;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordLabel = passwordLabel;
    this.root2 = root2;
    this.subtitleLabel = subtitleLabel;
    this.toolbar = toolbar;
    this.warningLabel = warningLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, R.id.actionButton);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, R.id.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.errorLabel;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, R.id.errorLabel);
      if (errorLabel == null) {
        break missingId;
      }

      // Looked up as passwordEditText, although the field is named passwordInput.
      id = R.id.passwordEditText;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, R.id.passwordEditText);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, R.id.passwordInputLayout);
      if (passwordInputLayout == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, R.id.passwordLabel);
      if (passwordLabel == null) {
        break missingId;
      }

      // The cast sits between the passwordLabel and subtitleLabel lookups. A root of the wrong
      // type therefore fails here with ClassCastException before the subtitle, toolbar and warning
      // lookups run.
      ConstraintLayout root2 = (ConstraintLayout) rootView;

      id = R.id.subtitleLabel;
      TextView subtitleLabel = ViewBindings.findChildViewById(rootView, R.id.subtitleLabel);
      if (subtitleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // Final lookup. Reaching the return below means every one of the nine children was found.
      id = R.id.warningLabel;
      TextView warningLabel = ViewBindings.findChildViewById(rootView, R.id.warningLabel);
      if (warningLabel == null) {
        break missingId;
      }

      return new PasswordScreenBinding((ConstraintLayout) rootView, actionButton, closeButton,
          errorLabel, passwordInput, passwordInputLayout, passwordLabel, root2, subtitleLabel,
          toolbar, warningLabel);
    }
    // Uses the id from the failed lookup. For example, with both passwordLabel and warningLabel
    // absent, the message names passwordLabel because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
