/*
 * Holds a searchable list screen rooted at a LinearLayoutCompat: a toolbar, a search view, a
 * progress bar, a RecyclerView, and an empty-state block wrapped in EmptyStateBinding. bind
 * resolves the block's root first and passes it to EmptyStateBinding.bind. It then looks up
 * progressBar, recyclerView, searchView and toolbar in that order. A lookup that returns null
 * stops the search and throws a NullPointerException naming that id, and the holder is built only
 * when all are found.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.resources.ViewIds;

import com.evnelor.core.widget.CoubToolbar;
import com.evnelor.core.widget.SearchView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import ui.binding.EmptyStateBinding;

public final class SearchListBinding implements ViewBinding {

    public final LinearLayoutCompat rootView;

    /**
     * A nested binding from the ui.binding package rather than a view. Read its own fields for the
     * empty-state contents.
     */
    public final EmptyStateBinding emptyLayout;

    public final ProgressBar progressBar;

    public final RecyclerView recyclerView;

    public final SearchView searchView;

    public final CoubToolbar toolbar;

    /**
     * Stores the references without checks. Only bind guarantees they are non-null.
     */
    public SearchListBinding(
        LinearLayoutCompat rootView,
        EmptyStateBinding emptyLayout,
        ProgressBar progressBar,
        RecyclerView recyclerView,
        SearchView searchView,
        CoubToolbar toolbar
    ) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    public static SearchListBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.emptyLayout;
            View emptyLayoutView = ViewBindings.findChildViewById(rootView, viewId);
            if (emptyLayoutView == null) {
                break missingId;
            }

            // Runs between the outer lookups, so whatever it does with the subtree happens before
            // progressBar is searched. Meanwhile the outer viewId stays at ViewIds.emptyLayout.
            EmptyStateBinding emptyLayout = EmptyStateBinding.bind(emptyLayoutView);

            viewId = ViewIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, viewId);
            if (progressBar == null) {
                break missingId;
            }

            viewId = ViewIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, viewId);
            if (recyclerView == null) {
                break missingId;
            }

            viewId = ViewIds.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, viewId);
            if (searchView == null) {
                break missingId;
            }

            // This is the last lookup. When it succeeds, every outer child is non-null and the
            // root can be cast.
            viewId = ViewIds.toolbar;
            CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }

            return new SearchListBinding(
                (LinearLayoutCompat) rootView,
                emptyLayout,
                progressBar,
                recyclerView,
                searchView,
                toolbar
            );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
