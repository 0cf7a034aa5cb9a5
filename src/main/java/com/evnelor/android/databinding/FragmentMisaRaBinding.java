/*
 * Binds the menu image, ViewPager2, progress bar, tab bar and toolbar of its layout, under a
 * ConstraintLayout root. inflate builds the tree and passes the root to bind. bind looks up the
 * five IDs in constructor-parameter order and throws with the resource name of the first ID it
 * cannot find.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding for layout fragment_best_coubs.
 */
public final class FragmentMisaRaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once, after bind has checked it is non-null.
   */
  @NonNull
  public final ImageView menuImage;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final CoubToolbar toolbar;

  private FragmentMisaRaBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView menuImage,
      @NonNull ViewPager2 pager, @NonNull ProgressBar progressBar, @NonNull TabLayout tabs,
      @NonNull CoubToolbar toolbar) {
    this.rootView = rootView;
    this.menuImage = menuImage;
    this.pager = pager;
    this.progressBar = progressBar;
    this.tabs = tabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMisaRaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout's own root, which bind needs. When attachToParent is
    // true, the root is then added to parent, so parent must not be null in that case.
    View root = inflater.inflate(R.layout.fragment_best_coubs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMisaRaBinding bind(@NonNull View rootView) {
    int id;
    // After any break, id equals the ID just searched. For example, a layout without a TabLayout
    // under R.id.tabs ends with id == R.id.tabs and a message naming it.
    missingId: {
      id = R.id.menuImage;
      ImageView menuImage = ViewBindings.findChildViewById(rootView, id);
      if (menuImage == null) {
        break missingId;
      }
      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // All five lookups succeeded; a root that is not a ConstraintLayout fails this cast with
      // ClassCastException.
      return new FragmentMisaRaBinding((ConstraintLayout) rootView, menuImage, pager, progressBar,
          tabs, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
