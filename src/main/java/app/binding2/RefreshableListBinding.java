/*
 * View binding for a ConstraintLayout screen with a RecyclerView, a SwipeRefreshLayout and a
 * toolbar. bind resolves each child through WalletIds in that order, throwing on the first missing
 * one. It then casts rootView to ConstraintLayout and builds the binding. A returned binding
 * always holds all three children.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;
import com.evnelor.core.widget.CoubToolbar;

public final class RefreshableListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;

    @NonNull
    public final CoubToolbar toolbar;

    public RefreshableListBinding(
            @NonNull ConstraintLayout root,
            @NonNull RecyclerView recyclerView,
            @NonNull SwipeRefreshLayout swipeRefreshLayout,
            @NonNull CoubToolbar toolbar
    ) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.swipeRefreshLayout = swipeRefreshLayout;
        this.toolbar = toolbar;
    }

    @NonNull
    public static RefreshableListBinding bind(@NonNull View rootView) {
        // The shared id variable ensures each exception message names the id just tried. If the
        // SwipeRefreshLayout is absent, the RecyclerView lookup succeeds and the second lookup
        // throws.
        int id = WalletIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.swipeRefreshLayout;
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
        if (swipeRefreshLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // findChildViewById searches below rootView, so the toolbar may sit anywhere in the tree,
        // not only as a direct child.
        id = WalletIds.toolbar;
        CoubToolbar toolbar = (CoubToolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The cast requires rootView to be a ConstraintLayout.
        return new RefreshableListBinding((ConstraintLayout) rootView, recyclerView, swipeRefreshLayout, toolbar);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
