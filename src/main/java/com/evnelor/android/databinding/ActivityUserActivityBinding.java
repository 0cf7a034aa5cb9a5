/*
 * Wraps the activity_user_activity layout: a toolbar, a SwipeRefreshLayout, a PagedListView and an
 * included empty-state layout under a LinearLayout root. inflate creates the tree and bind
 * resolves each child by ID. The included layout is wrapped in its own EmptyStateBinding, so
 * callers reach its views through emptyLayout. Any missing ID stops bind with an exception naming
 * it.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import com.evnelor.android.ui.common.PagedListView;
import com.evnelor.core.widget.CoubToolbar;
import ui.binding.EmptyStateBinding;

/**
 * Binding for layout activity_user_activity.
 */
public final class ActivityUserActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final SwipeRefreshLayout refreshContainer;

  @NonNull
  public final PagedListView listView;

  /**
   * Holds the binding of the included layout rather than its raw view; that view is reached
   * through this binding.
   */
  @NonNull
  public final EmptyStateBinding emptyLayout;

  private ActivityUserActivityBinding(@NonNull LinearLayout rootView, @NonNull CoubToolbar toolbar,
      @NonNull SwipeRefreshLayout refreshContainer, @NonNull PagedListView listView,
      @NonNull EmptyStateBinding emptyLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.refreshContainer = refreshContainer;
    this.listView = listView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience overload producing a detached tree: no parent, so the inflater creates no
   * parent-specific layout params.
   */
  @NonNull
  public static ActivityUserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false here; attaching, if requested, is the addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_user_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserActivityBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, refreshContainer, listView, emptyLayout; the first null breaks out with
    // id on that ID, and later IDs are never searched.
    missingId: {
      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      id = R.id.refreshContainer;
      SwipeRefreshLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }
      id = R.id.listView;
      PagedListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }
      id = R.id.emptyLayout;
      // Found as a plain View because it is the root of an included layout rather than one typed
      // widget.
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Delegates to the included layout's own bind, which runs only after the include root itself
      // was found.
      EmptyStateBinding binding_emptyLayout = EmptyStateBinding.bind(emptyLayout);
      return new ActivityUserActivityBinding((LinearLayout) rootView, toolbar, refreshContainer, listView,
          binding_emptyLayout);
    }
    // Reached only from a break, with id set to the missing view's ID, whose resource entry name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
