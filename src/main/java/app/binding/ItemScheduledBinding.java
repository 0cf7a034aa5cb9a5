/*
 * Gives typed access to the scheduled item views: a Flow helper, a preview image, a time label and
 * a title label. inflate builds the layout without attaching it, attaches it to parent when asked,
 * and passes it to bind. bind resolves the four children in a fixed order and returns a holder
 * only when every lookup finds a view under a ConstraintLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;

import app.upload.resources.LayoutIds;
import app.upload.resources.ViewIds;

public final class ItemScheduledBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final Flow flow;
    public final ShapeableImageView previewImage;
    public final TextView timeLabel;
    public final TextView titleLabel;

    public ItemScheduledBinding(ConstraintLayout root, Flow flow, ShapeableImageView previewImage, TextView timeLabel, TextView titleLabel) {
        this.root = root;
        this.flow = flow;
        this.previewImage = previewImage;
        this.timeLabel = timeLabel;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ItemScheduledBinding bind(View view) {
        int id;
        // The Flow helper is looked up like any other child, so its id must be present in the
        // inflated tree or bind throws.
        id = ViewIds.flow;
        Flow flow = ViewBindings.findChildViewById(view, id);
        if (flow != null) {
            id = ViewIds.previewImage;
            ShapeableImageView previewImage = ViewBindings.findChildViewById(view, id);
            if (previewImage != null) {
                id = ViewIds.timeLabel;
                TextView timeLabel = ViewBindings.findChildViewById(view, id);
                if (timeLabel != null) {
                    id = ViewIds.titleLabel;
                    TextView titleLabel = ViewBindings.findChildViewById(view, id);
                    if (titleLabel != null) {
                        return new ItemScheduledBinding((ConstraintLayout) view, flow, previewImage, timeLabel, titleLabel);
                    }
                }
            }
        }
        // The message carries the resource name of the id that was set just before the failed
        // lookup.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemScheduledBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        View view = inflater.inflate(LayoutIds.item_scheduled, parent, false);
        // Passing false to inflate and adding the view afterwards returns the item view itself.
        // parent must be non-null on this branch.
        if (attach)
            parent.addView(view);
        return bind(view);
    }
}
