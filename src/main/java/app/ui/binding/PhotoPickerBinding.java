/*
 * Binds a photo picker panel made of four ActionItemView buttons (delete, gallery, photo,
 * previous) and a Flow helper under a ConstraintLayout root. bind looks them up in field order,
 * with the Flow checked second. Any ID not found ends the lookup with a NullPointerException that
 * names it, so bind never yields a binding with null buttons.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.ActionItemView;

public final class PhotoPickerBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ActionItemView deleteButton;

    /**
     * The Flow is a ConstraintLayout helper, yet bind requires it just like any of the buttons.
     */
    public final Flow flow;

    public final ActionItemView galleryButton;

    public final ActionItemView photoButton;

    public final ActionItemView previousButton;

    public PhotoPickerBinding(ConstraintLayout rootView, ActionItemView deleteButton,
            Flow flow, ActionItemView galleryButton,
            ActionItemView photoButton, ActionItemView previousButton) {
        this.rootView = rootView;
        this.deleteButton = deleteButton;
        this.flow = flow;
        this.galleryButton = galleryButton;
        this.photoButton = photoButton;
        this.previousButton = previousButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * rootView must be the inflated picker layout; the final cast to ConstraintLayout throws
     * ClassCastException if it is not.
     */
    public static PhotoPickerBinding bind(View rootView) {
        int id;
        // A break from any null check jumps past the return to the throw. For example, if only
        // photoButton is absent, deleteButton, flow and galleryButton are found first and the
        // message names photoButton.
        missingId: {
            id = R.id.deleteButton;
            ActionItemView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }

            id = R.id.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.galleryButton;
            ActionItemView galleryButton = ViewBindings.findChildViewById(rootView, id);
            if (galleryButton == null) {
                break missingId;
            }

            id = R.id.photoButton;
            ActionItemView photoButton = ViewBindings.findChildViewById(rootView, id);
            if (photoButton == null) {
                break missingId;
            }

            id = R.id.previousButton;
            ActionItemView previousButton = ViewBindings.findChildViewById(rootView, id);
            if (previousButton == null) {
                break missingId;
            }

            // All five children are non-null here, and previousButton was the last one checked.
            return new PhotoPickerBinding((ConstraintLayout) rootView, deleteButton, flow,
                    galleryButton, photoButton, previousButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
