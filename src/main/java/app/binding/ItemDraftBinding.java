/*
 * Gives typed access to the draft item's duration label and preview image under a ConstraintLayout
 * root. inflate creates the layout without attaching it, adds it to the parent when attach is
 * true, and hands the view to bind, which requires both children.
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

public final class ItemDraftBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final TextView durationLabel;
    public final ImageView previewImage;

    public ItemDraftBinding(ConstraintLayout root, TextView durationLabel, ImageView previewImage) {
        this.root = root;
        this.durationLabel = durationLabel;
        this.previewImage = previewImage;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The duration label is checked before the preview image. id keeps the id being looked up, so
     * the exception below names the first child that is absent.
     */
    public static ItemDraftBinding bind(View view) {
        int id;
        id = ViewIds.durationLabel;
        TextView durationLabel = ViewBindings.findChildViewById(view, id);
        if (durationLabel != null) {
            id = ViewIds.previewImage;
            ImageView previewImage = ViewBindings.findChildViewById(view, id);
            if (previewImage != null) {
                return new ItemDraftBinding((ConstraintLayout) view, durationLabel, previewImage);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemDraftBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // When attach is false, a null parent is accepted. When attach is true, parent must be
        // non-null for addView.
        View view = inflater.inflate(LayoutIds.item_draft, parent, false);
        if (attach)
            parent.addView(view);
        return bind(view);
    }
}
