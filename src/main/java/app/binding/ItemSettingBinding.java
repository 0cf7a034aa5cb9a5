/*
 * Gives typed access to the setting item views: two images, a progress bar, a switch, a guideline
 * and two labels. This binding offers only bind and no inflate, so the caller supplies a view that
 * is already inflated. bind looks up seven required children in a fixed order and builds the
 * holder only when all seven are found. The root is kept as a plain View with no cast, so any root
 * type is accepted.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.upload.resources.ViewIds;

public final class ItemSettingBinding implements ViewBinding {
    /**
     * Typed as View, so getRoot returns the passed view without assuming its layout class.
     */
    public final View root;
    public final ShapeableImageView arrowImage;
    public final ProgressBar progressBar;
    public final SwitchMaterial switchView;
    public final Guideline textGuideline;
    public final ShapeableImageView titleImage;
    public final TextView titleLabel;
    public final TextView valueLabel;

    public ItemSettingBinding(View root, ShapeableImageView arrowImage, ProgressBar progressBar, SwitchMaterial switchView, Guideline textGuideline, ShapeableImageView titleImage, TextView titleLabel, TextView valueLabel) {
        this.root = root;
        this.arrowImage = arrowImage;
        this.progressBar = progressBar;
        this.switchView = switchView;
        this.textGuideline = textGuideline;
        this.titleImage = titleImage;
        this.titleLabel = titleLabel;
        this.valueLabel = valueLabel;
    }

    @Override
    public View getRoot() {
        return root;
    }

    /**
     * Every child is mandatory, including the Guideline. The lookups stop at the first null and
     * leave id set to that child for the exception message.
     */
    public static ItemSettingBinding bind(View view) {
        int id;
        id = ViewIds.arrowImage;
        ShapeableImageView arrowImage = ViewBindings.findChildViewById(view, id);
        if (arrowImage != null) {
            id = ViewIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(view, id);
            if (progressBar != null) {
                id = ViewIds.switchView;
                SwitchMaterial switchView = ViewBindings.findChildViewById(view, id);
                if (switchView != null) {
                    id = ViewIds.textGuideline;
                    Guideline textGuideline = ViewBindings.findChildViewById(view, id);
                    if (textGuideline != null) {
                        id = ViewIds.titleImage;
                        ShapeableImageView titleImage = ViewBindings.findChildViewById(view, id);
                        if (titleImage != null) {
                            id = ViewIds.titleLabel;
                            TextView titleLabel = ViewBindings.findChildViewById(view, id);
                            if (titleLabel != null) {
                                id = ViewIds.valueLabel;
                                TextView valueLabel = ViewBindings.findChildViewById(view, id);
                                if (valueLabel != null) {
                                    // view is passed on as is; the root itself is never looked up
                                    // or cast.
                                    return new ItemSettingBinding(view, arrowImage, progressBar, switchView, textGuideline, titleImage, titleLabel, valueLabel);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached after any of the seven lookups fails. The id is converted to its resource name
        // through the view's resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
