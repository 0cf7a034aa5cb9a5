/*
 * Binds a password-change view tree with a ConstraintLayout root to typed references for its
 * title, two labelled password fields, two buttons, a back button, a divider and a
 * NestedScrollView. The static bind method checks each child in a fixed order, and the first
 * missing one ends the search with a NullPointerException naming its resource. Only when every
 * child is found does bind build the immutable holder, whose getRoot returns the original root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ChangePasswordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton changePasswordButton;

    /**
     * Typed as a plain View, so any view class in the layout satisfies this lookup.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final MaterialButton forgotButton;

    @NonNull
    public final ImageButton navigateBackButton;

    /**
     * Each password field comes as an edit text plus the TextInputLayout around it, found
     * separately by id; both must exist, even though one normally contains the other.
     */
    @NonNull
    public final TextInputEditText newPasswordInput;

    @NonNull
    public final TextInputLayout newPasswordInputLayout;

    @NonNull
    public final TextView newPasswordLabel;

    @NonNull
    public final TextInputEditText passwordInput;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final TextView passwordLabel;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView titleLabel;

    /**
     * Assigns each argument to its field unchecked; the parameter order here fixes the argument
     * order that bind must use.
     */
    public ChangePasswordBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton changePasswordButton, @NonNull View dividerView,
            @NonNull MaterialButton forgotButton, @NonNull ImageButton navigateBackButton,
            @NonNull TextInputEditText newPasswordInput,
            @NonNull TextInputLayout newPasswordInputLayout, @NonNull TextView newPasswordLabel,
            @NonNull TextInputEditText passwordInput,
            @NonNull TextInputLayout passwordInputLayout, @NonNull TextView passwordLabel,
            @NonNull NestedScrollView scrollView, @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.changePasswordButton = changePasswordButton;
        this.dividerView = dividerView;
        this.forgotButton = forgotButton;
        this.navigateBackButton = navigateBackButton;
        this.newPasswordInput = newPasswordInput;
        this.newPasswordInputLayout = newPasswordInputLayout;
        this.newPasswordLabel = newPasswordLabel;
        this.passwordInput = passwordInput;
        this.passwordInputLayout = passwordInputLayout;
        this.passwordLabel = passwordLabel;
        this.scrollView = scrollView;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePasswordBinding bind(@NonNull View rootView) {
        // id always holds the id of the lookup in progress, so the value that survives a break
        // identifies the failing view; a missing passwordInput, for instance, leaves
        // R.id.passwordInput for the message.
        int id;
        // Every break jumps past the return to the error path below, which is the only way this
        // block ends without returning.
        missingId: {
            id = R.id.changePasswordButton;
            MaterialButton changePasswordButton = ViewBindings.findChildViewById(rootView, id);
            if (changePasswordButton == null) {
                break missingId;
            }

            id = R.id.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            id = R.id.forgotButton;
            MaterialButton forgotButton = ViewBindings.findChildViewById(rootView, id);
            if (forgotButton == null) {
                break missingId;
            }

            id = R.id.navigateBackButton;
            ImageButton navigateBackButton = ViewBindings.findChildViewById(rootView, id);
            if (navigateBackButton == null) {
                break missingId;
            }

            id = R.id.newPasswordInput;
            TextInputEditText newPasswordInput = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordInput == null) {
                break missingId;
            }

            id = R.id.newPasswordInputLayout;
            TextInputLayout newPasswordInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordInputLayout == null) {
                break missingId;
            }

            id = R.id.newPasswordLabel;
            TextView newPasswordLabel = ViewBindings.findChildViewById(rootView, id);
            if (newPasswordLabel == null) {
                break missingId;
            }

            id = R.id.passwordInput;
            TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
            if (passwordInput == null) {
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

            id = R.id.scrollView;
            // scrollView is looked up from the root like every other child, so a view inside it is
            // still found.
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all twelve lookups succeed, so a
            // root of the wrong type throws ClassCastException, not the missing-view error.
            return new ChangePasswordBinding((ConstraintLayout) rootView, changePasswordButton,
                    dividerView, forgotButton, navigateBackButton, newPasswordInput,
                    newPasswordInputLayout, newPasswordLabel, passwordInput, passwordInputLayout,
                    passwordLabel, scrollView, titleLabel);
        }
        // Converts the numeric id into its readable resource name so the exception states which
        // child the layout lacks.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
