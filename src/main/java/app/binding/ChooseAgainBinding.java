/*
 * Holds typed references to a screen whose root is a ConstraintLayout holding a choose-again
 * button, description and title labels, an icon image and a toolbar. bind looks up each of the
 * five children under the given root and builds the holder only when all are found. Otherwise it
 * throws a NullPointerException naming the first id that was missing.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.upload.resources.ViewIds;

import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChooseAgainBinding implements ViewBinding {

    /**
     * Top-level view. bind casts the passed root to this type only after every child has been
     * found.
     */
    public final ConstraintLayout rootView;

    public final MaterialButton chooseAgainButton;

    public final TextView descriptionLabel;

    public final ImageView iconImage;

    public final TextView titleLabel;

    public final CoubToolbar toolbar;

    public ChooseAgainBinding(
        ConstraintLayout rootView,
        MaterialButton chooseAgainButton,
        TextView descriptionLabel,
        ImageView iconImage,
        TextView titleLabel,
        CoubToolbar toolbar
    ) {
        this.rootView = rootView;
        this.chooseAgainButton = chooseAgainButton;
        this.descriptionLabel = descriptionLabel;
        this.iconImage = iconImage;
        this.titleLabel = titleLabel;
        this.toolbar = toolbar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order chooseAgainButton, descriptionLabel, iconImage, titleLabel,
     * toolbar. viewId is reassigned before each lookup, so a break leaves it on the view that
     * failed. For a layout lacking both iconImage and toolbar, only iconImage is reported.
     */
    public static ChooseAgainBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.chooseAgainButton;
            MaterialButton chooseAgainButton = ViewBindings.findChildViewById(rootView, viewId);
            if (chooseAgainButton == null) {
                break missingId;
            }

            viewId = ViewIds.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (descriptionLabel == null) {
                break missingId;
            }

            viewId = ViewIds.iconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, viewId);
            if (iconImage == null) {
                break missingId;
            }

            viewId = ViewIds.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (titleLabel == null) {
                break missingId;
            }

            viewId = ViewIds.toolbar;
            CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }

            // Every child is non-null at this point. A root that is not a ConstraintLayout fails
            // here with a ClassCastException rather than the missing-view error.
            return new ChooseAgainBinding(
                (ConstraintLayout) rootView,
                chooseAgainButton,
                descriptionLabel,
                iconImage,
                titleLabel,
                toolbar
            );
        }
        // The message is the fixed prefix plus the resource name of viewId, so it identifies the
        // failed view without the caller passing any names.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
