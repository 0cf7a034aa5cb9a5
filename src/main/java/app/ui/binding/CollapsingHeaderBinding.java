/*
 * Gives typed, non-null access to the views of a collapsing-header screen whose root is a
 * CoordinatorLayout. The static bind method looks up each required child by id in a fixed order
 * and wraps the header view in BandInfoBinding. It then passes every reference to the constructor,
 * which stores them without checks. Callers read the public final fields or getRoot, and no field
 * changes after construction.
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

public final class CollapsingHeaderBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  /**
   * Exposed as a nested binding rather than a raw view, so the header's inner views are reached
   * through this object.
   */
  @NonNull
  public final BandInfoBinding header;

  @NonNull
  public final View headerOverlayView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  /**
   * This toolbar field and toolbarLayout are separate views found by different ids, and both must
   * exist for bind to succeed.
   */
  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final Toolbar toolbarLayout;

  public CollapsingHeaderBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppBarLayout appBar,
      @NonNull final CollapsingToolbarLayout collapsingLayout, @NonNull final BandInfoBinding header,
      @NonNull final View headerOverlayView, @NonNull final ViewPager2 pager,
      @NonNull final TabLayout tabs, @NonNull final CoubToolbar toolbar,
      @NonNull final Toolbar toolbarLayout) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingLayout = collapsingLayout;
    this.header = header;
    this.headerOverlayView = headerOverlayView;
    this.pager = pager;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Fails on the first missing view. Each step sets id before searching, so a null result breaks
   * out with id naming that view. For example, if appBar and collapsingLayout are found but header
   * is not, id still holds R.id.header, the message names header, and the later lookups never run.
   */
  @NonNull
  public static CollapsingHeaderBinding bind(@NonNull final View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.appBar;
      // The result type is inferred from the variable, so a view with this id but a different
      // class throws ClassCastException at this assignment.
      final AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      final CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.header;
      final View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before pager, tabs and the
      // toolbars are searched.
      final BandInfoBinding binding_header = BandInfoBinding.bind(header);

      id = R.id.headerOverlayView;
      final View headerOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlayView == null) {
        break missingId;
      }

      id = R.id.pager;
      final ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      final TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      final Toolbar toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new CollapsingHeaderBinding((CoordinatorLayout) rootView, appBar, collapsingLayout,
          binding_header, headerOverlayView, pager, tabs, toolbar, toolbarLayout);
    }
    // Reached only through a break, so id holds the id whose lookup failed. getResourceName turns
    // it into a readable package:type/entry name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
