/*
 * Binds an item layout holding a radio button, an image and a title label; bind finds the three by
 * ID in order and keeps the root as a plain View with no cast.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import app.upload.resources.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class RadioItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * Typed as View, unlike the cast roots of the other holders, so bind accepts any root view
     * type.
     */
    public final View rootView;
    public final MaterialRadioButton radioButton;
    public final ShapeableImageView titleImage;
    public final TextView titleLabel;

    public RadioItemBinding(
            View rootView,
            MaterialRadioButton radioButton,
            ShapeableImageView titleImage,
            TextView titleLabel
    ) {
        this.rootView = rootView;
        this.radioButton = radioButton;
        this.titleImage = titleImage;
        this.titleLabel = titleLabel;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Order is radioButton, titleImage, titleLabel. The first null skips the rest, and the
     * exception reports that view's ID name, e.g. ViewIds.titleImage when only radioButton was
     * found.
     */
    public static RadioItemBinding bind(View rootView) {
        int id;
        id = ViewIds.radioButton;
        MaterialRadioButton radioButton = (MaterialRadioButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (radioButton != null) {
            id = ViewIds.titleImage;
            ShapeableImageView titleImage = (ShapeableImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (titleImage != null) {
                id = ViewIds.titleLabel;
                TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (titleLabel != null) {
                    return new RadioItemBinding(rootView, radioButton, titleImage, titleLabel);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
