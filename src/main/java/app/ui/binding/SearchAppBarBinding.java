/*
 * Binds a screen shell with a CoordinatorLayout root, an AppBarLayout, a ConstraintLayout named
 * scrollableAppBarLayout, an avatar image, a SearchView, a notifications button and a FrameLayout
 * container. bind finds the six children by ID and throws a NullPointerException naming the first
 * one absent. Only after all six are found does it cast the root to CoordinatorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.SearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class SearchAppBarBinding implements ViewBinding {
    public final CoordinatorLayout rootView;

    public final AppBarLayout appBar;

    public final ShapeableImageView avatarView;

    public final FrameLayout container;

    public final ImageButton notificationsButton;

    public final ConstraintLayout scrollableAppBarLayout;

    public final SearchView searchView;

    public SearchAppBarBinding(CoordinatorLayout rootView, AppBarLayout appBar,
            ShapeableImageView avatarView, FrameLayout container,
            ImageButton notificationsButton,
            ConstraintLayout scrollableAppBarLayout, SearchView searchView) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.avatarView = avatarView;
        this.container = container;
        this.notificationsButton = notificationsButton;
        this.scrollableAppBarLayout = scrollableAppBarLayout;
        this.searchView = searchView;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * Lookups run in the order appBar, avatarView, container, notificationsButton,
     * scrollableAppBarLayout, searchView, and each searches below rootView. A view of the wrong
     * class under one of these IDs throws ClassCastException rather than the missing-ID error.
     */
    public static SearchAppBarBinding bind(View rootView) {
        int id;
        // id is reassigned before each lookup, so after a break it identifies the missing child.
        // For instance, a layout without searchView passes five checks and reports searchView.
        missingId: {
            id = R.id.appBar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.avatarView;
            ShapeableImageView avatarView = ViewBindings.findChildViewById(rootView, id);
            if (avatarView == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.notificationsButton;
            ImageButton notificationsButton = ViewBindings.findChildViewById(rootView, id);
            if (notificationsButton == null) {
                break missingId;
            }

            id = R.id.scrollableAppBarLayout;
            ConstraintLayout scrollableAppBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (scrollableAppBarLayout == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            // The root cast comes last, so a missing child is reported even when rootView is not a
            // CoordinatorLayout.
            return new SearchAppBarBinding((CoordinatorLayout) rootView, appBar, avatarView,
                    container, notificationsButton, scrollableAppBarLayout, searchView);
        }
        // The root's resources supply the name lookup that turns the integer ID into a readable
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
