/*
 * Wraps a list item made of a ConstraintLayout root with an image, several text labels, a stats
 * container and an action button. inflate() creates the view tree from LayoutIds.item_coub_source
 * and hands it to bind(). bind() looks up all eight children by id and builds the holder only if
 * each one is present. A missing child stops the lookup chain and ends in an exception naming that
 * child's resource.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/** ViewBinding for {@code item_coub_source.xml} */
public final class CoubSourceItemBinding implements ViewBinding {
    /**
     * The item root; bind() requires it to be a ConstraintLayout.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialButton actionButton;
    @NonNull public final ShapeableImageView imageView;
    @NonNull public final TextView likeCountLabel;
    @NonNull public final TextView sourceLabel;
    @NonNull public final LinearLayout statsLayout;
    @NonNull public final TextView subtitleLabel;
    @NonNull public final TextView titleLabel;
    @NonNull public final TextView viewsCountLabel;

    /**
     * Five parameters share the TextView type, so a swapped argument would still compile; keep
     * calls in this alphabetical field order, as bind() does.
     */
    public CoubSourceItemBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton actionButton,
                                 @NonNull ShapeableImageView imageView, @NonNull TextView likeCountLabel,
                                 @NonNull TextView sourceLabel, @NonNull LinearLayout statsLayout,
                                 @NonNull TextView subtitleLabel, @NonNull TextView titleLabel,
                                 @NonNull TextView viewsCountLabel) {
        this.root = root;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.likeCountLabel = likeCountLabel;
        this.sourceLabel = sourceLabel;
        this.statsLayout = statsLayout;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
        this.viewsCountLabel = viewsCountLabel;
    }


    /**
     * Returns the root that bind() received.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    /**
     * attachToParent decides whether the new item is added to parent here; false suits containers
     * such as RecyclerView that add item views themselves.
     */
    @NonNull
    public static CoubSourceItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                boolean attachToParent) {
        // Passes parent so the root's layout attributes are resolved against it, but always with
        // attach false. Any attaching happens on the next line, so the returned view is the item
        // root and not the parent.
        View root = inflater.inflate(LayoutIds.item_coub_source, parent, false);
        if(attachToParent) {parent.addView(root);}
        // bind() works the same on an attached or detached root, because it searches only below
        // root.
        return bind(root);
    }

    @NonNull
    public static CoubSourceItemBinding bind(@NonNull View rootView) {
        // Lookups go in alphabetical order; e.g. with actionButton and imageView present but
        // likeCountLabel missing, id stays at ViewIds.likeCountLabel and the remaining five ids
        // are never searched.
        int id = ViewIds.actionButton;
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ViewIds.imageView;
            ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView != null) {
                id = ViewIds.likeCountLabel;
                TextView likeCountLabel = ViewBindings.findChildViewById(rootView, id);
                if (likeCountLabel != null) {
                    id = ViewIds.sourceLabel;
                    TextView sourceLabel = ViewBindings.findChildViewById(rootView, id);
                    if (sourceLabel != null) {
                        id = ViewIds.statsLayout;
                        LinearLayout statsLayout = ViewBindings.findChildViewById(rootView, id);
                        if (statsLayout != null) {
                            id = ViewIds.subtitleLabel;
                            TextView subtitleLabel = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleLabel != null) {
                                id = ViewIds.titleLabel;
                                TextView titleLabel = ViewBindings.findChildViewById(rootView, id);
                                if (titleLabel != null) {
                                    id = ViewIds.viewsCountLabel;
                                    TextView viewsCountLabel = ViewBindings.findChildViewById(rootView, id);
                                    if (viewsCountLabel != null) {
                                        // All eight children were found; only now is rootView
                                        // cast, so a root that is not a ConstraintLayout fails
                                        // here with a ClassCastException.
                                        return new CoubSourceItemBinding((ConstraintLayout) rootView, actionButton,
                                                imageView, likeCountLabel, sourceLabel, statsLayout, subtitleLabel,
                                                titleLabel, viewsCountLabel);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Builds the error text from the resource name of whichever id the chain stopped on.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
