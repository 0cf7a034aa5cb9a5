/*
 * Binds layout_swipe_recycler: bind looks up only the list below the root and returns a holder
 * whose getRoot and swipeRefresh both give the root. FragmentJoinRequestListBinding.bind passes
 * the view found under its content include here, so that included view becomes this holder's root.
 * inflate builds the layout and hands its root to bind.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.messenger.R;

/**
 * Views of layout_swipe_recycler: a pull-to-refresh root (its id is the include's) around a list.
 */
public final class LayoutSwipeRecyclerBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutSwipeRecyclerBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwipeRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes the parent's layout params but joins the parent only through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_swipe_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwipeRecyclerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // swipeRefresh is never looked up: it is the root, and findChildViewById searches only the
      // views below the root.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The same root fills both SwipeRefreshLayout parameters; a root of another type throws
      // ClassCastException here.
      return new LayoutSwipeRecyclerBinding((SwipeRefreshLayout) rootView, (SwipeRefreshLayout) rootView, recyclerView);
    }
    // The only id that can be reported is recyclerView, the single lookup made.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
