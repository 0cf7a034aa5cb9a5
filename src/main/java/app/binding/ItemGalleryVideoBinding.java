/*
 * Gives typed access to the gallery video item: a duration label and a preview image inside a
 * ConstraintLayout root. inflate creates the layout without attaching it, adds it to the parent
 * when asked, and hands it to bind, which requires both children.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.upload.resources.LayoutIds;
import app.upload.resources.ViewIds;

public final class ItemGalleryVideoBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView durationLabel;
    public final ImageView previewImage;

    public ItemGalleryVideoBinding(ConstraintLayout root, TextView durationLabel, ImageView previewImage) {
        this.root = root;
        this.durationLabel = durationLabel;
        this.previewImage = previewImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The duration label is looked up first and the preview image second. If either is absent, the
     * exception reports the resource name of that id.
     */
    public static ItemGalleryVideoBinding bind(View view) {
        int id;
        id = ViewIds.durationLabel;
        TextView durationLabel = ViewBindings.findChildViewById(view, id);
        if (durationLabel != null) {
            id = ViewIds.previewImage;
            ImageView previewImage = ViewBindings.findChildViewById(view, id);
            if (previewImage != null) {
                return new ItemGalleryVideoBinding((ConstraintLayout) view, durationLabel, previewImage);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemGalleryVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // parent may be null only when attach is false, because the true branch calls addView on
        // it.
        View view = inflater.inflate(LayoutIds.item_gallery_video, parent, false);
        if (attach)
            parent.addView(view);
        return bind(view);
    }
}
