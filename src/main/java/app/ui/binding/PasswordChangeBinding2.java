/*
 * Holds a password-change form under a LinearLayout root: a done button, the text field and the
 * TextInputLayout that wraps it. bind finds the button, then the field, then the wrapper. It
 * throws a NullPointerException naming the first missing ID and builds the holder only when all
 * three exist.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PasswordChangeBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton doneButton;

  /**
   * The editable field, found under R.id.passwordInput. Its wrapper passwordInputLayout is a
   * separate lookup, so both IDs must be present in the layout.
   */
  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordInputLayout;

  public PasswordChangeBinding2(@NonNull LinearLayout rootView,
      @NonNull MaterialButton doneButton, @NonNull TextInputEditText passwordInput,
      @NonNull TextInputLayout passwordInputLayout) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.passwordInput = passwordInput;
    this.passwordInputLayout = passwordInputLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PasswordChangeBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doneButton;
      MaterialButton doneButton = ViewBindings.findChildViewById(rootView, R.id.doneButton);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, R.id.passwordInput);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordInputLayout;
      TextInputLayout passwordInputLayout = ViewBindings.findChildViewById(rootView, R.id.passwordInputLayout);
      if (passwordInputLayout == null) {
        break missingId;
      }

      // Reached only when all three views are non-null. The root itself is cast to LinearLayout
      // here and throws ClassCastException if the layout root is another type.
      return new PasswordChangeBinding2((LinearLayout) rootView, doneButton, passwordInput,
          passwordInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
