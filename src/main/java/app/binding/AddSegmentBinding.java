/*
 * Binds a ConstraintLayout-rooted view tree to typed references. bind looks up five required
 * children by ID in a fixed order and stops at the first one that is absent. It then either builds
 * the holder or throws naming the missing ID. The holder keeps the root and the five children as
 * final fields, and getRoot hands the root back to the caller.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.upload.resources.ViewIds;
import com.google.android.material.button.MaterialButton;

public final class AddSegmentBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton addButton;
    public final MaterialButton cancelButton;
    public final TextView descriptionLabel;
    public final Flow segmentFlow;
    public final TextView titleLabel;

    public AddSegmentBinding(
            ConstraintLayout rootView,
            MaterialButton addButton,
            MaterialButton cancelButton,
            TextView descriptionLabel,
            Flow segmentFlow,
            TextView titleLabel
    ) {
        this.rootView = rootView;
        this.addButton = addButton;
        this.cancelButton = cancelButton;
        this.descriptionLabel = descriptionLabel;
        this.segmentFlow = segmentFlow;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup is nested inside the previous one's null check, so lookups run in the order
     * addButton, cancelButton, descriptionLabel, segmentFlow, titleLabel, and any null jumps
     * straight to the throw below. The casts assume the layout's views have these types; a
     * mismatch raises ClassCastException instead of the message.
     */
    public static AddSegmentBinding bind(View rootView) {
        // Holds the ID of the lookup in progress, so after a failure it still names the view that
        // was not found.
        int id;
        id = ViewIds.addButton;
        MaterialButton addButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (addButton != null) {
            id = ViewIds.cancelButton;
            MaterialButton cancelButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (cancelButton != null) {
                id = ViewIds.descriptionLabel;
                TextView descriptionLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (descriptionLabel != null) {
                    id = ViewIds.segmentFlow;
                    Flow segmentFlow = (Flow) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (segmentFlow != null) {
                        id = ViewIds.titleLabel;
                        TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (titleLabel != null) {
                            return new AddSegmentBinding(
                                    (ConstraintLayout) rootView,
                                    addButton,
                                    cancelButton,
                                    descriptionLabel,
                                    segmentFlow,
                                    titleLabel
                            );
                        }
                    }
                }
            }
        }
        // For example, if descriptionLabel is absent, id still holds ViewIds.descriptionLabel, and
        // that resource name is what the exception reports.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
