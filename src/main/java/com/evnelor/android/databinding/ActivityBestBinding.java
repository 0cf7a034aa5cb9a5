/*
 * Finds and holds the six views of the activity_best layout under a ConstraintLayout root:
 * bestImage, bestPicker, the back and share buttons, a ViewPager2 and a TabLayout. inflate builds
 * the view tree and passes it to bind, which looks each child up by ID once and throws on the
 * first one not found. As a result a binding object never exists with a missing field. Callers
 * read the public fields directly and use getRoot for the view to show.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;

/**
 * Binding for layout activity_best.
 */
public final class ActivityBestBinding implements ViewBinding {
  /**
   * The inflated root itself, kept private and exposed only through getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bestImage;

  @NonNull
  public final TextView bestPicker;

  @NonNull
  public final ImageButton navigateBackButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageButton shareButton;

  @NonNull
  public final TabLayout tabs;

  private ActivityBestBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bestImage, @NonNull TextView bestPicker, @NonNull ImageButton navigateBackButton, @NonNull ViewPager2 pager, @NonNull ImageButton shareButton, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.bestImage = bestImage;
    this.bestPicker = bestPicker;
    this.navigateBackButton = navigateBackButton;
    this.pager = pager;
    this.shareButton = shareButton;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Sole entry point that creates views here; bind alone only wraps a tree that already exists.
   */
  @NonNull
  public static ActivityBestBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while leaving the new view detached; attaching happens separately below.
    View root = inflater.inflate(R.layout.activity_best, parent, false);
    // parent is marked nullable but must be non-null whenever attachToParent is true, or addView
    // throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBestBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to the shared error path below with id still
    // set to the ID being searched.
    missingId: {
      id = R.id.bestImage;
      ImageView bestImage = ViewBindings.findChildViewById(rootView, id);
      if (bestImage == null) {
        break missingId;
      }
      id = R.id.bestPicker;
      TextView bestPicker = ViewBindings.findChildViewById(rootView, id);
      if (bestPicker == null) {
        break missingId;
      }
      id = R.id.navigateBackButton;
      ImageButton navigateBackButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateBackButton == null) {
        break missingId;
      }
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.shareButton;
      ImageButton shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      // Reached only after all six lookups succeed; the cast requires the root to be a
      // ConstraintLayout and throws ClassCastException for any other type.
      return new ActivityBestBinding((ConstraintLayout) rootView, bestImage, bestPicker, navigateBackButton, pager, shareButton, tabs);
    }
    // Example: if R.id.pager is absent, the break leaves id equal to R.id.pager, shareButton and
    // tabs are never searched, and the message ends with that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
