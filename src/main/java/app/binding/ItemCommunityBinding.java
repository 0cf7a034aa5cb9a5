/*
 * Gives typed access to the four required views of the community item layout. inflate builds the
 * layout without attaching it, adds it to the parent when asked, and then passes it to bind. bind
 * looks up each child by id and builds the holder only when every lookup succeeds. The root must
 * be a ConstraintLayout, because bind casts the given view to that type.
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

public final class ItemCommunityBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ShapeableImageView avatarImage;
    public final TextView descriptionLabel;
    public final Flow textFlow;
    public final TextView titleLabel;

    public ItemCommunityBinding(ConstraintLayout root, ShapeableImageView avatarImage, TextView descriptionLabel, Flow textFlow, TextView titleLabel) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.descriptionLabel = descriptionLabel;
        this.textFlow = textFlow;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The lookups are nested in a fixed order, so the first missing child stops the search and the
     * later ones are never tried.
     */
    public static ItemCommunityBinding bind(View view) {
        // Holds the id of the lookup in progress, so after a failure it still names the child that
        // was not found.
        int id;
        id = ViewIds.avatarImage;
        ShapeableImageView avatarImage = ViewBindings.findChildViewById(view, id);
        if (avatarImage != null) {
            id = ViewIds.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(view, id);
            if (descriptionLabel != null) {
                id = ViewIds.textFlow;
                Flow textFlow = ViewBindings.findChildViewById(view, id);
                if (textFlow != null) {
                    id = ViewIds.titleLabel;
                    TextView titleLabel = ViewBindings.findChildViewById(view, id);
                    if (titleLabel != null) {
                        return new ItemCommunityBinding((ConstraintLayout) view, avatarImage, descriptionLabel, textFlow, titleLabel);
                    }
                }
            }
        }
        // Reached only after a lookup returned null. The message turns the numeric id into its
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemCommunityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // Passing false makes inflate return the item view itself rather than the parent, which is
        // the view bind needs. parent may be null only when attach is false, because the true
        // branch calls addView on it.
        View view = inflater.inflate(LayoutIds.item_community, parent, false);
        if (attach)
            parent.addView(view);
        return bind(view);
    }
}
