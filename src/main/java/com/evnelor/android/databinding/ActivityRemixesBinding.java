/*
 * Wraps the activity_remixes layout: a LinearLayout root with a toolbar, a FrameLayout container
 * and two image buttons, one for filtering and one for sharing. inflate creates the view tree and
 * bind resolves the four children once by ID. The search stops at the first ID not found and
 * throws, so every public field of a returned binding is non-null. Callers use the fields in place
 * of repeated view lookups and getRoot for the view to install.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;

/**
 * Binding for layout activity_remixes.
 */
public final class ActivityRemixesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageButton filterButton;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final CoubToolbar toolbar;

  private ActivityRemixesBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout container,
      @NonNull ImageButton filterButton, @NonNull ImageButton shareButton, @NonNull CoubToolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.filterButton = filterButton;
    this.shareButton = shareButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRemixesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false while still passing parent yields layout params that fit
    // parent without adding the view yet.
    View root = inflater.inflate(R.layout.activity_remixes, parent, false);
    // When true, parent must be non-null; the view is added as the last child of parent before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRemixesBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order container, filterButton, shareButton, toolbar, and each break
    // leaves id on the ID that failed. Example: with filterButton missing, id is R.id.filterButton
    // and the two later IDs are never searched.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }
      id = R.id.filterButton;
      ImageButton filterButton = ViewBindings.findChildViewById(rootView, id);
      if (filterButton == null) {
        break missingId;
      }
      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Only reached when all four views were found; the root must be a LinearLayout for this cast
      // to succeed.
      return new ActivityRemixesBinding((LinearLayout) rootView, container, filterButton, shareButton,
          toolbar);
    }
    // The exception carries the resource entry name, not the raw integer, of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
