/*
 * Wraps the activity_single_coub layout: a CoordinatorLayout root holding two FrameLayouts named
 * bottomSheet and container. inflate creates the tree and bind resolves both children by ID. bind
 * returns a binding only when both are present and otherwise throws with the missing one's name.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;

/**
 * Binding for layout activity_single_coub.
 */
public final class ActivitySingleCoubBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  @NonNull
  public final FrameLayout container;

  private ActivitySingleCoubBinding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout bottomSheet,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.container = container;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySingleCoubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to build layout params; attaching is done by the addView that
    // follows, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_single_coub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySingleCoubBinding bind(@NonNull View rootView) {
    int id;
    // bottomSheet is checked before container, so when both are absent the error reports
    // bottomSheet.
    missingId: {
      id = R.id.bottomSheet;
      FrameLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      // The root must be a CoordinatorLayout; the cast throws ClassCastException if the layout's
      // root has another type.
      return new ActivitySingleCoubBinding((CoordinatorLayout) rootView, bottomSheet, container);
    }
    // id still holds the ID of the failed lookup, and its resource entry name is put into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
