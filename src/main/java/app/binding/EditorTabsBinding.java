/*
 * Holds typed references to a tabbed editor screen: a ConstraintLayout root with a tab layout, a
 * toolbar and a ViewPager2. bind finds the three children by id in that order and returns the
 * holder only when all exist. Otherwise it throws a NullPointerException naming the first one
 * missing.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import app.upload.resources.ViewIds;

import com.evnelor.android.editor.presentation.widget.EditorTabLayout;
import com.evnelor.core.widget.CoubToolbar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditorTabsBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final EditorTabLayout tabLayout;

    public final CoubToolbar toolbar;

    /**
     * Pager for the tabbed content. Nothing in this binding connects it to tabLayout.
     */
    public final ViewPager2 viewPager;

    public EditorTabsBinding(
        ConstraintLayout rootView,
        EditorTabLayout tabLayout,
        CoubToolbar toolbar,
        ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * If tabLayout and toolbar are present but viewPager is not, the first two lookups pass and
     * viewId is left on ViewIds.viewPager for the message.
     */
    public static EditorTabsBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.tabLayout;
            EditorTabLayout tabLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (tabLayout == null) {
                break missingId;
            }

            viewId = ViewIds.toolbar;
            CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }

            viewId = ViewIds.viewPager;
            ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, viewId);
            if (viewPager == null) {
                break missingId;
            }

            // The cast to ConstraintLayout comes after every lookup, so a root of another type
            // fails here with a ClassCastException.
            return new EditorTabsBinding(
                (ConstraintLayout) rootView,
                tabLayout,
                toolbar,
                viewPager
            );
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
