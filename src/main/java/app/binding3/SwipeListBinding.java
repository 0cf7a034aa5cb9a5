/*
 * Binds a refreshable list whose root is a SwipeRefreshLayout holding a progress bar and a
 * recycler. bind finds those two by id and uses the root itself as refreshLayout. ChatListBinding
 * nests this binding by passing its contentMain view to bind.
 */
package app.binding3;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import resources.Id;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class SwipeListBinding implements ViewBinding {
  @NonNull
  public final SwipeRefreshLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  /**
   * When built by bind this is always the same object as rootView, exposed under a second name.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public SwipeListBinding(
      @NonNull SwipeRefreshLayout rootView,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = Id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root is not looked up by id. A root that is not a SwipeRefreshLayout throws
      // ClassCastException here, before the constructor runs.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      return new SwipeListBinding((SwipeRefreshLayout) rootView, progressBar, recycler,
          refreshLayout);
    }
    // Only progressBar or recycler can be named here, since the root needs no lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
