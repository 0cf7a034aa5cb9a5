/*
 * Holds typed references to a small block with a title, a description and an image, rooted at a
 * LinearLayoutCompat. bind checks descriptionLabel, permissionImage and titleLabel in that order
 * and throws naming the first one missing. RefreshListBinding binds one of these for its emptyView
 * by passing the included subtree's root, so that root must also be a LinearLayoutCompat.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.upload.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionDescriptionBinding implements ViewBinding {

    public final LinearLayoutCompat rootView;

    public final TextView descriptionLabel;

    public final ImageView permissionImage;

    public final TextView titleLabel;

    /**
     * Stores the references without checks. Only bind ensures that they are non-null.
     */
    public PermissionDescriptionBinding(
        LinearLayoutCompat rootView,
        TextView descriptionLabel,
        ImageView permissionImage,
        TextView titleLabel
    ) {
        this.rootView = rootView;
        this.descriptionLabel = descriptionLabel;
        this.permissionImage = permissionImage;
        this.titleLabel = titleLabel;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Lookups stop at the first null, so a block lacking both descriptionLabel and titleLabel
     * reports only descriptionLabel.
     */
    public static PermissionDescriptionBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (descriptionLabel == null) {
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

            // The cast to LinearLayoutCompat comes after the lookups, so a root of another type
            // passes them and then fails with a ClassCastException.
            return new PermissionDescriptionBinding(
                (LinearLayoutCompat) rootView,
                descriptionLabel,
                permissionImage,
                titleLabel
            );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
