/*
 * Binds an intro page whose ConstraintLayout root holds a title, a description, an action button,
 * a logo and a background image. The static bind method requires all five children in a fixed
 * order, and the first one missing makes it throw a NullPointerException naming that resource.
 * When all are found, it builds an immutable holder whose getRoot returns the given root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

public final class IntroPageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final TextView descriptionLabel;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final TextView titleLabel;

    public IntroPageBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton actionButton, @NonNull ImageView backgroundImage,
            @NonNull TextView descriptionLabel, @NonNull ImageView logoImage,
            @NonNull TextView titleLabel) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.backgroundImage = backgroundImage;
        this.descriptionLabel = descriptionLabel;
        this.logoImage = logoImage;
        this.titleLabel = titleLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IntroPageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            // Here backgroundImage is required, unlike the nullable image with the same id in the
            // sign-in binding: a missing one ends the lookup and throws.
            id = R.id.backgroundImage;
            ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
            if (backgroundImage == null) {
                break missingId;
            }

            id = R.id.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel == null) {
                break missingId;
            }

            id = R.id.logoImage;
            ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
            if (logoImage == null) {
                break missingId;
            }

            id = R.id.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
            if (titleLabel == null) {
                break missingId;
            }

            // Reached only if no lookup broke out; the cast then assumes the layout's root is a
            // ConstraintLayout, and any other type throws ClassCastException.
            return new IntroPageBinding((ConstraintLayout) rootView, actionButton, backgroundImage,
                    descriptionLabel, logoImage, titleLabel);
        }
        // id still holds the value set just before the failing lookup, so the message names the
        // first missing child, for example logoImage when it alone is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
