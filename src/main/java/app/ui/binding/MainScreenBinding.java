/*
 * Binds a ConstraintLayout main screen that holds a menu image, a ViewPager2, a progress bar, a
 * tab layout and a toolbar widget. bind resolves the five children by id in that order and breaks
 * to a single NullPointerException naming the first id with no view. If all are found, it hands
 * the cast root and the children to the constructor, and getRoot later returns that root
 * unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubTabLayout;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.imageview.ShapeableImageView;

public final class MainScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Looked up by R.id.menuView, so the field name and the id differ; a missing menu view is
   * reported under menuView.
   */
  @NonNull
  public final ShapeableImageView menuImage;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Comes from R.id.tabs; the id name, not this field name, must exist in the layout.
   */
  @NonNull
  public final CoubTabLayout tabLayout;

  @NonNull
  public final CoubToolbar toolbar;

  public MainScreenBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ShapeableImageView menuImage, @NonNull ViewPager2 pager,
      @NonNull ProgressBar progressBar, @NonNull CoubTabLayout tabLayout,
      @NonNull CoubToolbar toolbar) {
    this.rootLayout = rootLayout;
    this.menuImage = menuImage;
    this.pager = pager;
    this.progressBar = progressBar;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MainScreenBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; after a break it names the view that was not found.
    int id;
    // A missing view leaves the block and ends in the exception below.
    missingId: {
      id = R.id.menuView;
      ShapeableImageView menuImage = ViewBindings.findChildViewById(rootView, id);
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
      CoubTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after every child was found, so a non-ConstraintLayout root fails
      // with ClassCastException.
      return new MainScreenBinding((ConstraintLayout) rootView, menuImage, pager, progressBar,
          tabLayout, toolbar);
    }
    // For example, if the progress bar is absent, the lookups stop there and the message ends with
    // the progressBar resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
