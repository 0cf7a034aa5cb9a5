/*
 * Binds a chooser layout under a LinearLayoutCompat root, with four SelectItemView options
 * (draftItem, privateItem, publicItem, unlistedItem) and a choose button. bind finds the five
 * children in order and either builds the holder or throws naming the first missing ID. The holder
 * only stores references and does nothing to link the options to each other.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.upload.resources.ViewIds;
import com.evnelor.android.editor.presentation.widget.SelectItemView;
import com.google.android.material.button.MaterialButton;

public final class VisibilityChooserBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayoutCompat rootView;
    public final MaterialButton chooseButton;
    /**
     * The four option fields share the SelectItemView type, so a caller tells them apart only by
     * field, not by type.
     */
    public final SelectItemView draftItem;
    public final SelectItemView privateItem;
    public final SelectItemView publicItem;
    public final SelectItemView unlistedItem;

    public VisibilityChooserBinding(
            LinearLayoutCompat rootView,
            MaterialButton chooseButton,
            SelectItemView draftItem,
            SelectItemView privateItem,
            SelectItemView publicItem,
            SelectItemView unlistedItem
    ) {
        this.rootView = rootView;
        this.chooseButton = chooseButton;
        this.draftItem = draftItem;
        this.privateItem = privateItem;
        this.publicItem = publicItem;
        this.unlistedItem = unlistedItem;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Lookup order is chooseButton, draftItem, privateItem, publicItem, unlistedItem; each runs
     * only once the one before is non-null.
     */
    public static VisibilityChooserBinding bind(View rootView) {
        int id;
        id = ViewIds.chooseButton;
        MaterialButton chooseButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (chooseButton != null) {
            id = ViewIds.draftItem;
            SelectItemView draftItem = (SelectItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (draftItem != null) {
                id = ViewIds.privateItem;
                SelectItemView privateItem = (SelectItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (privateItem != null) {
                    id = ViewIds.publicItem;
                    SelectItemView publicItem = (SelectItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (publicItem != null) {
                        id = ViewIds.unlistedItem;
                        SelectItemView unlistedItem = (SelectItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (unlistedItem != null) {
                            // The root is cast to LinearLayoutCompat here; a different root type
                            // raises ClassCastException.
                            return new VisibilityChooserBinding(
                                    (LinearLayoutCompat) rootView,
                                    chooseButton,
                                    draftItem,
                                    privateItem,
                                    publicItem,
                                    unlistedItem
                            );
                        }
                    }
                }
            }
        }
        // With publicItem absent, for instance, id is ViewIds.publicItem, so the message names it
        // and unlistedItem is not searched for.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
