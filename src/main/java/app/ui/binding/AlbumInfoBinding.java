/*
 * Holds typed references to an album header layout: two ShapeableImageViews, name and description
 * labels, and three FadingEdgeLayouts. bind resolves the seven children by ID in declaration
 * order. It either returns a complete instance or throws a NullPointerException naming the first
 * ID it could not find. getRoot hands back the ConstraintLayout root to satisfy the ViewBinding
 * contract.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.FadingEdgeLayout;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Fields are final, so binding a different view tree means calling bind again and using the new
 * instance.
 */
public final class AlbumInfoBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ShapeableImageView albumImage;

    public final ShapeableImageView blurImage;

    public final FadingEdgeLayout blurLayout;

    public final TextView descriptionLabel;

    public final FadingEdgeLayout descriptionLayout;

    public final TextView nameLabel;

    public final FadingEdgeLayout nameLayout;

    public AlbumInfoBinding(ConstraintLayout rootView,
            ShapeableImageView albumImage, ShapeableImageView blurImage,
            FadingEdgeLayout blurLayout, TextView descriptionLabel,
            FadingEdgeLayout descriptionLayout, TextView nameLabel,
            FadingEdgeLayout nameLayout) {
        this.rootView = rootView;
        this.albumImage = albumImage;
        this.blurImage = blurImage;
        this.blurLayout = blurLayout;
        this.descriptionLabel = descriptionLabel;
        this.descriptionLayout = descriptionLayout;
        this.nameLabel = nameLabel;
        this.nameLayout = nameLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the inflated album header, and each lookup searches its descendants. A
     * child present under the wrong type throws ClassCastException at the assignment instead of
     * reaching the missing-ID path.
     */
    public static AlbumInfoBinding bind(View rootView) {
        int id;
        // Leaving this block by break means one lookup returned null, and id still holds that
        // lookup's ID. For example, it holds descriptionLabel if albumImage, blurImage and
        // blurLayout were found.
        missingId: {
            id = R.id.albumImage;
            ShapeableImageView albumImage = ViewBindings.findChildViewById(rootView, id);
            if (albumImage == null) {
                break missingId;
            }

            id = R.id.blurImage;
            ShapeableImageView blurImage = ViewBindings.findChildViewById(rootView, id);
            if (blurImage == null) {
                break missingId;
            }

            id = R.id.blurLayout;
            FadingEdgeLayout blurLayout = ViewBindings.findChildViewById(rootView, id);
            if (blurLayout == null) {
                break missingId;
            }

            id = R.id.descriptionLabel;
            TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLabel == null) {
                break missingId;
            }

            id = R.id.descriptionLayout;
            FadingEdgeLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (descriptionLayout == null) {
                break missingId;
            }

            id = R.id.nameLabel;
            TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
            if (nameLabel == null) {
                break missingId;
            }

            id = R.id.nameLayout;
            FadingEdgeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
            if (nameLayout == null) {
                break missingId;
            }

            // Only reached with all seven references non-null; rootView itself is cast, not looked
            // up.
            return new AlbumInfoBinding((ConstraintLayout) rootView, albumImage, blurImage,
                    blurLayout, descriptionLabel, descriptionLayout, nameLabel, nameLayout);
        }
        // getResourceName turns the numeric ID into a package:type/name string for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
