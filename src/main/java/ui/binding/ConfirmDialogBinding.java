/*
 * Typed view holder for a confirmation layout rooted at a LinearLayoutCompat, with title and
 * description labels and cancel and OK buttons. bind() resolves the four children by id in the
 * order cancel, description, OK, title, and fails on the first one that is absent.
 */
package ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.ViewIds;

public final class ConfirmDialogBinding implements ViewBinding {
    /**
     * Must be a LinearLayoutCompat, because bind() casts rootView to this type once all four
     * children are found.
     */
    @NonNull public final LinearLayoutCompat root;
    @NonNull public final MaterialButton cancelButton;
    @NonNull public final TextView descriptionLabel;
    @NonNull public final MaterialButton okButton;
    @NonNull public final TextView titleLabel;

    public ConfirmDialogBinding(@NonNull LinearLayoutCompat root, @NonNull MaterialButton cancelButton,
                                @NonNull TextView descriptionLabel, @NonNull MaterialButton okButton,
                                @NonNull TextView titleLabel) {
        this.root = root;
        this.cancelButton = cancelButton;
        this.descriptionLabel = descriptionLabel;
        this.okButton = okButton;
        this.titleLabel = titleLabel;
    }

    @NonNull
    @Override
    public LinearLayoutCompat getRoot() {return root;}

    @NonNull
    public static ConfirmDialogBinding bind(@NonNull View rootView) {
        // Worked case: if cancelButton and descriptionLabel exist but okButton does not, id ends
        // as ViewIds.okButton and the message names that resource; titleLabel is never looked up.
        int id = ViewIds.cancelButton;
        MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton != null) {
            id = ViewIds.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel != null) {
                id = ViewIds.okButton;
                MaterialButton okButton = ViewBindings.findChildViewById(rootView, id);
                if (okButton != null) {
                    id = ViewIds.titleLabel;
                    TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
                    if (titleLabel != null) {
                        return new ConfirmDialogBinding((LinearLayoutCompat) rootView, cancelButton,
                                descriptionLabel, okButton, titleLabel);
                    }
                }
            }
        }
        // Reached only when some lookup returned null; id still holds the one that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
