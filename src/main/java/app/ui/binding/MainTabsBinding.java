/*
 * Binds a tabbed main screen whose root is a CoordinatorLayout. Its children are an AppBarLayout,
 * an avatar image, a notifications button, a search view, a TabLayout, a ViewPager and a
 * ConstraintLayout used as a toolbar. The static bind method looks up all seven by id in a fixed
 * order, throws a NullPointerException naming the first one missing, and otherwise passes them to
 * the constructor. getRoot returns the root as a CoordinatorLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evnelor.android.R;
import com.evnelor.core.widget.SearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.tabs.TabLayout;

public final class MainTabsBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout rootView;

    @NonNull
    public final AppBarLayout appBar;

    @NonNull
    public final ShapeableImageView avatarView;

    @NonNull
    public final ImageButton notificationsButton;

    @NonNull
    public final ViewPager pager;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final TabLayout tabs;

    /**
     * The toolbar is a plain ConstraintLayout nested under the root, not a toolbar widget, so
     * toolbar methods are not available on it.
     */
    @NonNull
    public final ConstraintLayout toolbar;

    public MainTabsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull ShapeableImageView avatarView, @NonNull ImageButton notificationsButton,
            @NonNull ViewPager pager, @NonNull SearchView searchView, @NonNull TabLayout tabs,
            @NonNull ConstraintLayout toolbar) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.avatarView = avatarView;
        this.notificationsButton = notificationsButton;
        this.pager = pager;
        this.searchView = searchView;
        this.tabs = tabs;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainTabsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Lookups search every descendant of the root, so views nested inside appBar, such as
            // the tabs or toolbar, are found directly without going through appBar.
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

            id = R.id.notificationsButton;
            ImageButton notificationsButton = ViewBindings.findChildViewById(rootView, id);
            if (notificationsButton == null) {
                break missingId;
            }

            id = R.id.pager;
            ViewPager pager = ViewBindings.findChildViewById(rootView, id);
            if (pager == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.tabs;
            TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.toolbar;
            ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // The root is cast to CoordinatorLayout, unlike the ConstraintLayout roots of the
            // other bindings; a mismatched root throws ClassCastException only after all seven
            // lookups succeed.
            return new MainTabsBinding((CoordinatorLayout) rootView, appBar, avatarView,
                    notificationsButton, pager, searchView, tabs, toolbar);
        }
        // id holds the last id assigned before the break, so the message names the failing child,
        // such as R.id.pager when only the pager is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
