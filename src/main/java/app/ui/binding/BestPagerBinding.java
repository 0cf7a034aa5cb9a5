/*
 * Collects the CoordinatorLayout root of a pager screen into final fields, together with its app
 * bar, image, picker label, back and share buttons, ViewPager2 and tab layout. bind finds the
 * seven children by id in a fixed order. It leaves at the first one that is missing, with that id
 * still recorded, and otherwise builds the binding around the cast root. getRoot returns that root
 * unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubTabLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;

public final class BestPagerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ShapeableImageView bestImage;

  @NonNull
  public final TextView bestPicker;

  @NonNull
  public final ImageButton navigateBackButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageButton shareButton;

  /**
   * Filled from the view with id R.id.tabs, not an id named after this field, so renaming that id
   * in the layout means changing the lookup in bind.
   */
  @NonNull
  public final CoubTabLayout tabLayout;

  /**
   * Keeps each reference as passed; nothing here checks for null or checks that the children sit
   * under the root.
   */
  public BestPagerBinding(@NonNull CoordinatorLayout rootLayout, @NonNull AppBarLayout appBar,
      @NonNull ShapeableImageView bestImage, @NonNull TextView bestPicker,
      @NonNull ImageButton navigateBackButton, @NonNull ViewPager2 pager,
      @NonNull ImageButton shareButton, @NonNull CoubTabLayout tabLayout) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.bestImage = bestImage;
    this.bestPicker = bestPicker;
    this.navigateBackButton = navigateBackButton;
    this.pager = pager;
    this.shareButton = shareButton;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BestPagerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; its last value is the one named in the exception
    // when a view is absent.
    int id;
    // A missing view leaves the block and ends in the exception below.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.bestImage;
      ShapeableImageView bestImage = ViewBindings.findChildViewById(rootView, id);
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

      // The id name differs from the field name tabLayout; a missing tab view is reported under
      // the tabs resource name.
      id = R.id.tabs;
      CoubTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The root cast comes after all seven lookups, so a root of the wrong type fails with
      // ClassCastException only when every child exists.
      return new BestPagerBinding((CoordinatorLayout) rootView, appBar, bestImage, bestPicker,
          navigateBackButton, pager, shareButton, tabLayout);
    }
    // The message names the first id whose lookup returned null; for example, a layout with every
    // view except the share button reports the shareButton id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
