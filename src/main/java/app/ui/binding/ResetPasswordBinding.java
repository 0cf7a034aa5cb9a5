/*
 * Binds a password-reset form whose ConstraintLayout root holds an email field with its
 * TextInputLayout, a label, a reset button and a CoubToolbar. The root is also exposed as
 * container. bind requires the four form views and the toolbar in order, and it throws a
 * NullPointerException naming the first one missing. If all are present, it builds an immutable
 * holder whose getRoot returns the root.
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

public final class ResetPasswordBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Refers to the same object as rootView; bind assigns the cast root here rather than looking
     * up a child.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TextInputEditText emailEditText;

    @NonNull
    public final TextInputLayout emailInputLayout;

    @NonNull
    public final TextView emailLabel;

    @NonNull
    public final MaterialButton resetButton;

    @NonNull
    public final CoubToolbar toolbar;

    /**
     * The parameters run emailEditText through toolbar with container second to last, which
     * differs from the field order; bind's constructor call must follow this order.
     */
    public ResetPasswordBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout emailInputLayout,
            @NonNull TextView emailLabel, @NonNull MaterialButton resetButton,
            @NonNull ConstraintLayout container, @NonNull CoubToolbar toolbar) {
        this.rootView = rootView;
        this.emailEditText = emailEditText;
        this.emailInputLayout = emailInputLayout;
        this.emailLabel = emailLabel;
        this.resetButton = resetButton;
        this.container = container;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ResetPasswordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.emailEditText;
            TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailEditText == null) {
                break missingId;
            }

            id = R.id.emailInputLayout;
            TextInputLayout emailInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (emailInputLayout == null) {
                break missingId;
            }

            id = R.id.emailLabel;
            TextView emailLabel = ViewBindings.findChildViewById(rootView, id);
            if (emailLabel == null) {
                break missingId;
            }

            id = R.id.resetButton;
            MaterialButton resetButton = ViewBindings.findChildViewById(rootView, id);
            if (resetButton == null) {
                break missingId;
            }

            // No id is assigned and no break is possible here, because the root is cast directly.
            // A root of another type therefore throws ClassCastException at this point, before the
            // toolbar lookup.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = R.id.toolbar;
            CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The same root object is passed twice, as rootView and as container, so both fields
            // compare equal by reference.
            return new ResetPasswordBinding((ConstraintLayout) rootView, emailEditText,
                    emailInputLayout, emailLabel, resetButton, container, toolbar);
        }
        // Reached only through a break, with id naming the missing view, for example
        // R.id.resetButton when that button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
