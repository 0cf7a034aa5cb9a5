/*
 * Holds typed references to one video tile: a border view, a duration label and a preview image.
 * bind checks the three children in that order and throws a NullPointerException naming the first
 * missing id. Otherwise it keeps them together with the root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import app.upload.resources.ViewIds;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoItemBinding implements ViewBinding {

    /**
     * Typed as plain View, so bind stores the root uncast and accepts any root view type.
     */
    public final View rootView;

    public final View borderView;

    public final TextView durationLabel;

    public final ShapeableImageView previewImage;

    public VideoItemBinding(
        View rootView,
        View borderView,
        TextView durationLabel,
        ShapeableImageView previewImage
    ) {
        this.rootView = rootView;
        this.borderView = borderView;
        this.durationLabel = durationLabel;
        this.previewImage = previewImage;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VideoItemBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.borderView;
            View borderView = ViewBindings.findChildViewById(rootView, viewId);
            if (borderView == null) {
                break missingId;
            }

            viewId = ViewIds.durationLabel;
            TextView durationLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (durationLabel == null) {
                break missingId;
            }

            viewId = ViewIds.previewImage;
            ShapeableImageView previewImage = ViewBindings.findChildViewById(rootView, viewId);
            if (previewImage == null) {
                break missingId;
            }

            // The root goes in without a cast, so a wrong root type cannot fail at this point.
            return new VideoItemBinding(
                rootView,
                borderView,
                durationLabel,
                previewImage
            );
        }
        // Example: a tile lacking durationLabel reports ViewIds.durationLabel's resource name,
        // even if previewImage is also missing.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }
}
