/*
 * Binds a profile screen laid out in a CoordinatorLayout, keeping typed references to its app bar,
 * collapsing layout, header, view pager, tabs and two toolbars. bind looks the ids up in a fixed
 * order and throws, naming the first one that is absent. The header is not stored as a view: it is
 * passed to UserCardBinding.bind, and the resulting nested binding becomes the header field. The
 * class offers only bind, so the caller supplies the inflated root.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class ProfileTabsBinding implements ViewBinding {
    @NonNull
    public final CoordinatorLayout root;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final CollapsingToolbarLayout collapsingLayout;
    /**
     * A nested binding built from the view with id header. Code reaches the header through
     * UserCardBinding rather than through a View field.
     */
    @NonNull
    public final UserCardBinding header;
    @NonNull
    public final ViewPager2 pager;
    @NonNull
    public final TabLayout tabs;
    /**
     * toolbar and toolbarLayout are separate ids with different classes, a CoubToolbar and an
     * androidx Toolbar, and bind requires both to exist.
     */
    @NonNull
    public final CoubToolbar toolbar;
    @NonNull
    public final Toolbar toolbarLayout;

    public ProfileTabsBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull UserCardBinding header, @NonNull ViewPager2 pager, @NonNull TabLayout tabs, @NonNull CoubToolbar toolbar, @NonNull Toolbar toolbarLayout) {
        this.root = root;
        this.appBar = appBar;
        this.collapsingLayout = collapsingLayout;
        this.header = header;
        this.pager = pager;
        this.tabs = tabs;
        this.toolbar = toolbar;
        this.toolbarLayout = toolbarLayout;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ProfileTabsBinding bind(@NonNull View rootView) {
        // id always holds the id of the current lookup, so the failure message names the first
        // missing view.
        int id = R.id.appBar;
        AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, R.id.appBar);
        if (appBar != null) {
            id = R.id.collapsingLayout;
            CollapsingToolbarLayout collapsingLayout = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, R.id.collapsingLayout);
            if (collapsingLayout != null) {
                id = R.id.header;
                // Kept as a plain View with no cast, because it is only passed on to
                // UserCardBinding.bind.
                View header = ViewBindings.findChildViewById(rootView, R.id.header);
                if (header != null) {
                    // The name header2 is needed because header already names the raw View. An
                    // exception from UserCardBinding.bind propagates out of this method before id
                    // moves on to pager.
                    UserCardBinding header2 = UserCardBinding.bind(header);
                    id = R.id.pager;
                    ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, R.id.pager);
                    if (pager != null) {
                        id = R.id.tabs;
                        TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, R.id.tabs);
                        if (tabs != null) {
                            id = R.id.toolbar;
                            CoubToolbar toolbar = (CoubToolbar) ViewBindings.findChildViewById(rootView, R.id.toolbar);
                            if (toolbar != null) {
                                id = R.id.toolbarLayout;
                                Toolbar toolbarLayout = (Toolbar) ViewBindings.findChildViewById(rootView, R.id.toolbarLayout);
                                if (toolbarLayout != null) {
                                    // The root cast to CoordinatorLayout happens only here, after
                                    // all seven children were found, and throws ClassCastException
                                    // for any other root type.
                                    return new ProfileTabsBinding((CoordinatorLayout) rootView, appBar, collapsingLayout, header2, pager, tabs, toolbar, toolbarLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
