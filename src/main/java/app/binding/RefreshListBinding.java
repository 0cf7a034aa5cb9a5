/*
 * Holds a pull-to-refresh list screen: a ConstraintLayout root with a SwipeRefreshLayout, a
 * RecyclerView, and an empty-state block bound as a nested PermissionDescriptionBinding. bind
 * finds the block's root and binds it, then checks recyclerView and refreshLayout in that order.
 * It throws with the first missing id.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.upload.resources.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RefreshListBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * Nested binding for the included block. Its root must be a LinearLayoutCompat, because
     * PermissionDescriptionBinding.bind casts to that type.
     */
    public final PermissionDescriptionBinding emptyView;

    public final RecyclerView recyclerView;

    public final SwipeRefreshLayout refreshLayout;

    public RefreshListBinding(
        ConstraintLayout rootView,
        PermissionDescriptionBinding emptyView,
        RecyclerView recyclerView,
        SwipeRefreshLayout refreshLayout
    ) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static RefreshListBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.emptyView;
            View emptyViewRoot = ViewBindings.findChildViewById(rootView, viewId);
            if (emptyViewRoot == null) {
                break missingId;
            }

            // The nested bind runs before the remaining lookups. A missing title or image inside
            // the block is therefore reported even when recyclerView or refreshLayout is also
            // absent.
            PermissionDescriptionBinding emptyView = PermissionDescriptionBinding.bind(emptyViewRoot);

            viewId = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, viewId);
            if (recyclerView == null) {
                break missingId;
            }

            viewId = ViewIds.refreshLayout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (refreshLayout == null) {
                break missingId;
            }

            // Only here is the outer root cast to ConstraintLayout.
            return new RefreshListBinding(
                (ConstraintLayout) rootView,
                emptyView,
                recyclerView,
                refreshLayout
            );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
