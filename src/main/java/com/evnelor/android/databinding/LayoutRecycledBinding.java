/*
 * Binds layout_recycled: a FrameLayout root holding a progress bar, a RecyclerView, and an
 * empty-state view wrapped in EmptyStateBinding. bind looks up emptyLayout and binds it right
 * away, then finds progress and recyclerView. A missing ID at any step throws a
 * NullPointerException with that ID's resource name.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import ui.binding.EmptyStateBinding;

/**
 * Views of layout_recycled that the code reads.
 */
public final class LayoutRecycledBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed binding for the view under R.id.emptyLayout, created by EmptyStateBinding.bind rather
   * than stored as a bare View.
   */
  @NonNull
  public final EmptyStateBinding emptyLayout;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyclerView;

  private LayoutRecycledBinding(@NonNull FrameLayout rootView, @NonNull EmptyStateBinding emptyLayout, @NonNull ProgressBar progress, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecycledBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving the root's placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecycledBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recycled, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecycledBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayoutView == null) {
        break missingId;
      }
      // Bound before progress and recyclerView are checked; an exception from this call passes
      // straight out of this method and skips the shared missing-ID path below.
      EmptyStateBinding emptyLayout = EmptyStateBinding.bind(emptyLayoutView);

      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new LayoutRecycledBinding((FrameLayout) rootView, emptyLayout, progress, recyclerView);
    }
    // Turns the failing int ID into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
