/*
 * Holds references to the child views of a channel screen whose root is a CoordinatorLayout,
 * including a nested AlbumInfoBinding for the header. bind looks up each child by ID in order,
 * binds the header's own children as soon as the header is found, and returns the holder only
 * after every lookup succeeds; the first null breaks out and reports that ID's resource name.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelScreenBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  /**
   * Nested binding over the header view, so its children are reached through this object rather
   * than as fields here.
   */
  @NonNull
  public final AlbumInfoBinding header;

  /**
   * Typed as plain View, so any view class with this ID is accepted.
   */
  @NonNull
  public final View headerOverlayView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final Toolbar toolbarLayout;

  public ChannelScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull CollapsingToolbarLayout collapsingLayout, @NonNull AlbumInfoBinding header,
      @NonNull View headerOverlayView, @NonNull ViewPager2 pager, @NonNull TabLayout tabs,
      @NonNull CoubToolbar toolbar, @NonNull Toolbar toolbarLayout) {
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

  @NonNull
  public static ChannelScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Binds the header's children right away, before headerOverlayView and the rest are checked,
      // so any error it raises comes before a missing child here is reported.
      AlbumInfoBinding binding_header = AlbumInfoBinding.bind(header);

      id = R.id.headerOverlayView;
      View headerOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlayView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      Toolbar toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout.
      return new ChannelScreenBinding((CoordinatorLayout) rootView, appBar, collapsingLayout,
          binding_header, headerOverlayView, pager, tabs, toolbar, toolbarLayout);
    }
    // Reached only through a break, with id set to the first child that was not found; for
    // example, a missing tabs view yields a message naming the resource of R.id.tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
