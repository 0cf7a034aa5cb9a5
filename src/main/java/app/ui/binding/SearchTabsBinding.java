/*
 * Gives typed access to a search screen rooted at a CoordinatorLayout. The screen has an app bar,
 * a search field with cancel and back controls, an autocomplete list, a tab row inside a
 * fading-edge container, a pager, progress and empty views, and an included recent-search panel
 * bound through RecentSearchBinding. The bind method searches for all fourteen required children
 * by id in a fixed order. It stops at the first one missing with a NullPointerException naming it;
 * otherwise the constructor stores every reference in public final fields that never change
 * afterwards.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evnelor.android.R;
import com.evnelor.core.widget.FadingEdgeLayout;
import com.evnelor.core.widget.SearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class SearchTabsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final TextView buttonCancel;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageButton navigateBackButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Held as a nested binding, so the recent-search panel's own views are reached through it.
   */
  @NonNull
  public final RecentSearchBinding recentPanel;

  /**
   * This field and searchLayout are both ConstraintLayouts but are found by different ids, so they
   * are separate views.
   */
  @NonNull
  public final ConstraintLayout scrollableAppBarLayout;

  @NonNull
  public final RecyclerView searchAutocompleteList;

  @NonNull
  public final ConstraintLayout searchLayout;

  @NonNull
  public final SearchView searchView;

  /**
   * The tabs field is looked up independently from the root, not through this container.
   */
  @NonNull
  public final FadingEdgeLayout tabFadingLayout;

  @NonNull
  public final TabLayout tabs;

  public SearchTabsBinding(@NonNull final CoordinatorLayout rootView,
      @NonNull final AppBarLayout appBar, @NonNull final TextView buttonCancel,
      @NonNull final FrameLayout contentView, @NonNull final TextView emptyView,
      @NonNull final ImageButton navigateBackButton, @NonNull final ViewPager2 pager,
      @NonNull final ProgressBar progressBar, @NonNull final RecentSearchBinding recentPanel,
      @NonNull final ConstraintLayout scrollableAppBarLayout,
      @NonNull final RecyclerView searchAutocompleteList,
      @NonNull final ConstraintLayout searchLayout, @NonNull final SearchView searchView,
      @NonNull final FadingEdgeLayout tabFadingLayout, @NonNull final TabLayout tabs) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.buttonCancel = buttonCancel;
    this.contentView = contentView;
    this.emptyView = emptyView;
    this.navigateBackButton = navigateBackButton;
    this.pager = pager;
    this.progressBar = progressBar;
    this.recentPanel = recentPanel;
    this.scrollableAppBarLayout = scrollableAppBarLayout;
    this.searchAutocompleteList = searchAutocompleteList;
    this.searchLayout = searchLayout;
    this.searchView = searchView;
    this.tabFadingLayout = tabFadingLayout;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Fails at the first absent child, in declaration order from appBar to tabs. Each step sets id
   * before searching, so the break leaves id on the failing view. For example, if every view up to
   * searchLayout is found but searchView is missing, the recentPanel nested bind has already run,
   * the message names searchView, and tabFadingLayout and tabs are never searched.
   */
  @NonNull
  public static SearchTabsBinding bind(@NonNull final View rootView) {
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

      id = R.id.buttonCancel;
      final TextView buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.contentView;
      final FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      final TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.navigateBackButton;
      final ImageButton navigateBackButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateBackButton == null) {
        break missingId;
      }

      id = R.id.pager;
      final ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.progressBar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recentPanel;
      final View recentPanel = ViewBindings.findChildViewById(rootView, id);
      if (recentPanel == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates here, before scrollableAppBarLayout and the
      // lookups after it run.
      final RecentSearchBinding binding_recentPanel = RecentSearchBinding.bind(recentPanel);

      id = R.id.scrollableAppBarLayout;
      final ConstraintLayout scrollableAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (scrollableAppBarLayout == null) {
        break missingId;
      }

      id = R.id.searchAutocompleteList;
      final RecyclerView searchAutocompleteList = ViewBindings.findChildViewById(rootView, id);
      if (searchAutocompleteList == null) {
        break missingId;
      }

      id = R.id.searchLayout;
      final ConstraintLayout searchLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchLayout == null) {
        break missingId;
      }

      id = R.id.searchView;
      final SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tabFadingLayout;
      final FadingEdgeLayout tabFadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabFadingLayout == null) {
        break missingId;
      }

      id = R.id.tabs;
      final TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast requires the root to be a CoordinatorLayout; any other root type throws
      // ClassCastException instead of the missing-view error.
      return new SearchTabsBinding((CoordinatorLayout) rootView, appBar, buttonCancel, contentView,
          emptyView, navigateBackButton, pager, progressBar, binding_recentPanel,
          scrollableAppBarLayout, searchAutocompleteList, searchLayout, searchView,
          tabFadingLayout, tabs);
    }
    // Only a break reaches this point, so id always holds the failed lookup. getResourceName turns
    // it into a package:type/entry name for the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
