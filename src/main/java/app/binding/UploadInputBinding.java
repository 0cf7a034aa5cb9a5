/*
 * Binds an input form layout: a TextInputLayout, a TextInputEditText, title and subtitle labels,
 * and an upload button. bind resolves the five children in a fixed order and returns them with the
 * root kept as a plain View, or throws with the resource name of the first absent child.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import app.upload.resources.ViewIds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class UploadInputBinding implements androidx.viewbinding.ViewBinding {
    public final View rootView;
    /**
     * The edit text and the TextInputLayout are held separately; input is looked up first, so a
     * layout missing both reports input.
     */
    public final TextInputEditText input;
    public final TextInputLayout inputLayout;
    public final TextView subtitleLabel;
    public final TextView titleLabel;
    public final MaterialButton uploadButton;

    public UploadInputBinding(
            View rootView,
            TextInputEditText input,
            TextInputLayout inputLayout,
            TextView subtitleLabel,
            TextView titleLabel,
            MaterialButton uploadButton
    ) {
        this.rootView = rootView;
        this.input = input;
        this.inputLayout = inputLayout;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
        this.uploadButton = uploadButton;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Order: input, inputLayout, subtitleLabel, titleLabel, uploadButton. No cast is applied to
     * rootView, so the root may be any View type.
     */
    public static UploadInputBinding bind(View rootView) {
        int id;
        id = ViewIds.input;
        TextInputEditText input = (TextInputEditText) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (input != null) {
            id = ViewIds.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (inputLayout != null) {
                id = ViewIds.subtitleLabel;
                TextView subtitleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (subtitleLabel != null) {
                    id = ViewIds.titleLabel;
                    TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (titleLabel != null) {
                        id = ViewIds.uploadButton;
                        MaterialButton uploadButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (uploadButton != null) {
                            // rootView goes in uncast, matching the View-typed field.
                            return new UploadInputBinding(
                                    rootView,
                                    input,
                                    inputLayout,
                                    subtitleLabel,
                                    titleLabel,
                                    uploadButton
                            );
                        }
                    }
                }
            }
        }
        // id holds the last ID tried; e.g. with uploadButton absent, the other four were found and
        // the message names ViewIds.uploadButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
