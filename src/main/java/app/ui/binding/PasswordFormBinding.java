/*
 * Binds a password form with a ConstraintLayout root, a toolbar, a password label, an input field
 * inside a TextInputLayout, an error label and an action button. bind resolves the children in
 * constructor order and throws a NullPointerException naming the first ID it cannot find. The root
 * view is exposed twice, as rootView and as root2, and both point to the same object.
 */
package app.ui.binding;

import android.view.View;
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

public final class PasswordFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final TextView errorLabel;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  @NonNull
  public final TextView passwordLabel;

  /**
   * Not a child lookup: bind assigns the root view itself. root2 and rootView are the same
   * instance, so changing the visibility or layout params of one changes the other.
   */
  @NonNull
  public final ConstraintLayout root2;

  @NonNull
  public final CoubToolbar toolbar;

  public PasswordFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton actionButton, @NonNull TextView errorLabel,
      @NonNull TextInputEditText passwordInput, @NonNull TextInputLayout passwordInputLayout,
      @NonNull TextView passwordLabel, @NonNull ConstraintLayout root2,
      @NonNull CoubToolbar toolbar) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.errorLabel = errorLabel;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
    this.passwordLabel = passwordLabel;
    this.root2 = root2;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordFormBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, R.id.actionButton);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.errorLabel;
      TextView errorLabel = ViewBindings.findChildViewById(rootView, R.id.errorLabel);
      if (errorLabel == null) {
        break missingId;
      }

      // The field passwordInput comes from R.id.passwordEditText, not from an ID matching its
      // name.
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

      // This cast runs before the toolbar lookup. A root that is not a ConstraintLayout throws
      // ClassCastException here even if the toolbar is also missing. id is left unchanged because
      // no lookup happens on this step.
      ConstraintLayout root2 = (ConstraintLayout) rootView;

      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so the first and seventh arguments
      // refer to the same view.
      return new PasswordFormBinding((ConstraintLayout) rootView, actionButton, errorLabel,
          passwordInput, passwordInputLayout, passwordLabel, root2, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
