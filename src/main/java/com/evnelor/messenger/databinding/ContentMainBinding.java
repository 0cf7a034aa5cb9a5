/*
 * Binds the content_main layout: inflate builds it and passes its root to bind, which looks up the
 * list under the root and wraps both in a holder whose fields never change. The root is passed
 * twice, so getRoot and refreshLayoutRoot always return the same SwipeRefreshLayout.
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
 * Views of content_main: the pull-to-refresh root (its id is the include's) around the list.
 */
public final class ContentMainBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout refreshLayoutRoot;

  @NonNull
  public final RecyclerView recycler;

  private ContentMainBinding(@NonNull SwipeRefreshLayout rootView, @NonNull SwipeRefreshLayout refreshLayoutRoot, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.refreshLayoutRoot = refreshLayoutRoot;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the root take layout params from the parent
    // without being added to it; adding is left to the branch below, and a null parent with
    // attachToParent true fails on addView.
    View root = inflater.inflate(R.layout.content_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup so that, after a break, the code below the block can name the
      // view that was not found.
      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      // The root must be a SwipeRefreshLayout, or this cast throws ClassCastException; the root's
      // id is never looked up, because findChildViewById searches only the views below it.
      return new ContentMainBinding((SwipeRefreshLayout) rootView, (SwipeRefreshLayout) rootView, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
