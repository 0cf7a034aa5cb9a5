/*
 * Binds a LinearLayoutCompat-rooted layout with title, subtitle and description labels, a
 * NestedScrollView and a post button. bind checks five children in order and returns a holder of
 * them with the cast root, or throws with the resource name of the first absent one. getRoot gives
 * back that root.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;

import app.upload.resources.ViewIds;
import com.google.android.material.button.MaterialButton;

public final class PostDescriptionBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayoutCompat rootView;
    public final TextView descriptionLabel;
    public final MaterialButton postButton;
    public final NestedScrollView scrollView;
    public final TextView subTitleLabel;
    public final TextView titleLabel;

    public PostDescriptionBinding(
            LinearLayoutCompat rootView,
            TextView descriptionLabel,
            MaterialButton postButton,
            NestedScrollView scrollView,
            TextView subTitleLabel,
            TextView titleLabel
    ) {
        this.rootView = rootView;
        this.descriptionLabel = descriptionLabel;
        this.postButton = postButton;
        this.scrollView = scrollView;
        this.subTitleLabel = subTitleLabel;
        this.titleLabel = titleLabel;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Lookups run descriptionLabel, postButton, scrollView, subTitleLabel, titleLabel.
     * findChildViewById searches each child's subtree, so views nested deeper, such as inside
     * scrollView, are found too.
     */
    public static PostDescriptionBinding bind(View rootView) {
        int id;
        id = ViewIds.descriptionLabel;
        TextView descriptionLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (descriptionLabel != null) {
            id = ViewIds.postButton;
            MaterialButton postButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (postButton != null) {
                id = ViewIds.scrollView;
                NestedScrollView scrollView = (NestedScrollView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (scrollView != null) {
                    id = ViewIds.subTitleLabel;
                    TextView subTitleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (subTitleLabel != null) {
                        id = ViewIds.titleLabel;
                        TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (titleLabel != null) {
                            // Only reached with all five views found; the root cast to
                            // LinearLayoutCompat throws ClassCastException if the layout root is
                            // another type.
                            return new PostDescriptionBinding(
                                    (LinearLayoutCompat) rootView,
                                    descriptionLabel,
                                    postButton,
                                    scrollView,
                                    subTitleLabel,
                                    titleLabel
                            );
                        }
                    }
                }
            }
        }
        // With scrollView missing, for example, id was last set to ViewIds.scrollView, so that
        // name is reported and subTitleLabel and titleLabel are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
