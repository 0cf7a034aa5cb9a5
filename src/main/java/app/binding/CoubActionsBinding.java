/*
 * Binds a LinearLayoutCompat-rooted layout of three ActionItemView children (deleteItem,
 * editCoubItem, editInfoItem) to typed fields; bind finds each by ID in order and throws naming
 * the first that is missing.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.upload.resources.ViewIds;
import com.evnelor.core.widget.ActionItemView;

public final class CoubActionsBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayoutCompat rootView;
    public final ActionItemView deleteItem;
    public final ActionItemView editCoubItem;
    public final ActionItemView editInfoItem;

    public CoubActionsBinding(
            LinearLayoutCompat rootView,
            ActionItemView deleteItem,
            ActionItemView editCoubItem,
            ActionItemView editInfoItem
    ) {
        this.rootView = rootView;
        this.deleteItem = deleteItem;
        this.editCoubItem = editCoubItem;
        this.editInfoItem = editInfoItem;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * The root is cast to LinearLayoutCompat only once all three children are found, so a missing
     * child is reported before a wrong root type would be.
     */
    public static CoubActionsBinding bind(View rootView) {
        int id;
        id = ViewIds.deleteItem;
        ActionItemView deleteItem = (ActionItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (deleteItem != null) {
            id = ViewIds.editCoubItem;
            ActionItemView editCoubItem = (ActionItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (editCoubItem != null) {
                id = ViewIds.editInfoItem;
                ActionItemView editInfoItem = (ActionItemView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (editInfoItem != null) {
                    return new CoubActionsBinding(
                            (LinearLayoutCompat) rootView,
                            deleteItem,
                            editCoubItem,
                            editInfoItem
                    );
                }
            }
        }
        // Reached only when a lookup returns null; id is the last ID tried, e.g.
        // ViewIds.editCoubItem when deleteItem was found but editCoubItem was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
