/*
 * Holds a list screen: a ConstraintLayout root, a RecyclerView, and a nested
 * PermissionRequestBinding for an included permission block. bind first finds the nested block's
 * root by id, then delegates to PermissionRequestBinding.bind for that block's children, then
 * looks up the recycler view.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PermissionListBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * A nested binding rather than a view. Its own fields give the camera and gallery buttons, and
     * its getRoot returns the included block.
     */
    public final PermissionRequestBinding permissionView;

    public final RecyclerView recyclerView;

    public PermissionListBinding(
        ConstraintLayout rootView,
        PermissionRequestBinding permissionView,
        RecyclerView recyclerView
    ) {
        this.rootView = rootView;
        this.permissionView = permissionView;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static PermissionListBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.permissionView;
            View permissionViewRoot = ViewBindings.findChildViewById(rootView, viewId);
            if (permissionViewRoot == null) {
                break missingId;
            }

            // A missing view inside the block throws from the nested bind with that inner id,
            // before recyclerView is checked. This method's viewId plays no part in that message.
            PermissionRequestBinding permissionView = PermissionRequestBinding.bind(permissionViewRoot);

            viewId = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, viewId);
            if (recyclerView == null) {
                break missingId;
            }

            // The outer root is cast to ConstraintLayout only after both the block and
            // recyclerView are found.
            return new PermissionListBinding(
                (ConstraintLayout) rootView,
                permissionView,
                recyclerView
            );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
