/*
 * View binding for a ConstraintLayout screen with a FrameLayout container, a SearchView and a
 * toolbar. bind finds each by its WalletIds id in that order, throws on the first missing one, and
 * then wraps them with the cast root. Fields are final and set once in the constructor.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;
import com.evnelor.core.widget.CoubToolbar;
import com.evnelor.core.widget.SearchView;

public final class SearchToolbarBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final CoubToolbar toolbar;

    public SearchToolbarBinding(
            @NonNull ConstraintLayout root,
            @NonNull FrameLayout container,
            @NonNull SearchView searchView,
            @NonNull CoubToolbar toolbar
    ) {
        this.root = root;
        this.container = container;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @NonNull
    public static SearchToolbarBinding bind(@NonNull View rootView) {
        // Each missing lookup throws a NullPointerException naming the resource from
        // getResourceName; no partial binding is ever returned.
        int id = WalletIds.container;
        FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.searchView;
        SearchView searchView = (SearchView) ViewBindings.findChildViewById(rootView, id);
        if (searchView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = WalletIds.toolbar;
        CoubToolbar toolbar = (CoubToolbar) ViewBindings.findChildViewById(rootView, id);
        if (toolbar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // ClassCastException here if rootView is not a ConstraintLayout, even when all three
        // children were found.
        return new SearchToolbarBinding((ConstraintLayout) rootView, container, searchView, toolbar);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
