/*
 * Holds typed references to a permission prompt rooted at a ConstraintLayout: title and
 * description labels, an image, and camera and gallery buttons. bind looks up the five children in
 * alphabetical order of field name and returns the holder only when all exist. Otherwise it throws
 * with the first missing id. PermissionListBinding calls this bind on an included subtree, so the
 * same rules apply there and its failures surface through that caller.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.upload.resources.ViewIds;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionRequestBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * The two MaterialButtons are separate required views. Nothing in this binding sets their
     * listeners.
     */
    public final MaterialButton cameraButton;

    public final TextView descriptionLabel;

    public final MaterialButton galleryButton;

    public final ImageView permissionImage;

    public final TextView titleLabel;

    /**
     * Stores the references as given. Only bind guarantees they are all non-null.
     */
    public PermissionRequestBinding(
        ConstraintLayout rootView,
        MaterialButton cameraButton,
        TextView descriptionLabel,
        MaterialButton galleryButton,
        ImageView permissionImage,
        TextView titleLabel
    ) {
        this.rootView = rootView;
        this.cameraButton = cameraButton;
        this.descriptionLabel = descriptionLabel;
        this.galleryButton = galleryButton;
        this.permissionImage = permissionImage;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Example: in a subtree with cameraButton and descriptionLabel but no galleryButton, the third
     * lookup breaks out with viewId set to ViewIds.galleryButton. permissionImage and titleLabel
     * are then not searched.
     */
    public static PermissionRequestBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.cameraButton;
            MaterialButton cameraButton = ViewBindings.findChildViewById(rootView, viewId);
            if (cameraButton == null) {
                break missingId;
            }

            viewId = ViewIds.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (descriptionLabel == null) {
                break missingId;
            }

            viewId = ViewIds.galleryButton;
            MaterialButton galleryButton = ViewBindings.findChildViewById(rootView, viewId);
            if (galleryButton == null) {
                break missingId;
            }

            viewId = ViewIds.permissionImage;
            ImageView permissionImage = ViewBindings.findChildViewById(rootView, viewId);
            if (permissionImage == null) {
                break missingId;
            }

            viewId = ViewIds.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (titleLabel == null) {
                break missingId;
            }

            // The root is cast only after all five lookups, so a non-ConstraintLayout root fails
            // here with a ClassCastException.
            return new PermissionRequestBinding(
                (ConstraintLayout) rootView,
                cameraButton,
                descriptionLabel,
                galleryButton,
                permissionImage,
                titleLabel
            );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
