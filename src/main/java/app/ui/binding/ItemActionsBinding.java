/*
 * Binds a LinearLayout root holding three ActionItemView rows to typed fields. bind looks them up
 * in the order block, edit, share, stops at the first one missing and throws a
 * NullPointerException naming its resource.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.ActionItemView;

public final class ItemActionsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ActionItemView blockItem;

    @NonNull
    public final ActionItemView editItem;

    @NonNull
    public final ActionItemView shareItem;

    public ItemActionsBinding(@NonNull LinearLayout rootView, @NonNull ActionItemView blockItem,
            @NonNull ActionItemView editItem, @NonNull ActionItemView shareItem) {
        this.rootView = rootView;
        this.blockItem = blockItem;
        this.editItem = editItem;
        this.shareItem = shareItem;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemActionsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The lookup order decides which id is reported when several rows are missing, because
            // only the first failure is reached.
            id = R.id.blockItem;
            ActionItemView blockItem = ViewBindings.findChildViewById(rootView, id);
            if (blockItem == null) {
                break missingId;
            }

            id = R.id.editItem;
            ActionItemView editItem = ViewBindings.findChildViewById(rootView, id);
            if (editItem == null) {
                break missingId;
            }

            id = R.id.shareItem;
            ActionItemView shareItem = ViewBindings.findChildViewById(rootView, id);
            if (shareItem == null) {
                break missingId;
            }

            // The root must be a LinearLayout; that cast runs only after all three rows are found.
            return new ItemActionsBinding((LinearLayout) rootView, blockItem, editItem, shareItem);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
