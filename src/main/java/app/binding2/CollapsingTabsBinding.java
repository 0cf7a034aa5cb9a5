/*
 * Holds typed references to a screen's views: a CoordinatorLayout root with an AppBarLayout, a
 * CollapsingToolbarLayout, two CoubToolbar instances, a tab strip and a ViewPager2. bind builds an
 * instance from a layout the caller has already inflated, since there is no inflate method here.
 * It looks up each child by id, binds the header through WalletBinding, and either returns an
 * instance with every field set or throws an exception naming the first missing id.
 */
package app.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.evnelor.core.widget.CoubTabLayout;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import app.wallet2.WalletIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollapsingTabsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout root;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CoubToolbar collapsedToolbar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final CoubToolbar expandedToolbar;

  @NonNull
  public final WalletBinding header;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final CoubTabLayout tabs;

  @NonNull
  public final Toolbar toolbarLayout;

  public CollapsingTabsBinding(@NonNull CoordinatorLayout root, @NonNull AppBarLayout appBar,
      @NonNull CoubToolbar collapsedToolbar, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull CoubToolbar expandedToolbar, @NonNull WalletBinding header,
      @NonNull ViewPager2 pager, @NonNull CoubTabLayout tabs, @NonNull Toolbar toolbarLayout) {
    this.root = root;
    this.appBar = appBar;
    this.collapsedToolbar = collapsedToolbar;
    this.collapsingLayout = collapsingLayout;
    this.expandedToolbar = expandedToolbar;
    this.header = header;
    this.pager = pager;
    this.tabs = tabs;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static CollapsingTabsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, and a null result breaks out of this block. Only a full pass
    // returns from inside it, so the code after the block runs only when a view is missing. For
    // example, if appBar is present but collapsedToolbar is absent, the message names
    // collapsedToolbar, and later views are never searched.
    missingId: {
      id = WalletIds.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = WalletIds.collapsedToolbar;
      CoubToolbar collapsedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsedToolbar == null) {
        break missingId;
      }

      id = WalletIds.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = WalletIds.expandedToolbar;
      CoubToolbar expandedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (expandedToolbar == null) {
        break missingId;
      }

      id = WalletIds.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header child must also satisfy WalletBinding.bind. Any exception it throws propagates
      // out of this method before pager, tabs and toolbarLayout are looked up.
      WalletBinding binding_header = WalletBinding.bind(header);

      id = WalletIds.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = WalletIds.tabs;
      CoubTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = WalletIds.toolbarLayout;
      Toolbar toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The cast requires rootView itself to be a CoordinatorLayout. Any other root fails here
      // with ClassCastException, even after all child lookups have succeeded.
      return new CollapsingTabsBinding((CoordinatorLayout) rootView, appBar, collapsedToolbar,
          collapsingLayout, expandedToolbar, binding_header, pager, tabs, toolbarLayout);
    }
    // id still holds the failed lookup. Its resource name makes the message readable instead of
    // showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
