/*
 * Binds a CoordinatorLayout channel screen: the app bar and collapsing layout, filter buttons and
 * their row, an overlay view, back and settings buttons, a NonSwipeableViewPager pager, a spacer,
 * a title label and two toolbar views. One child, the header, is not kept as a view but wrapped by
 * ChannelCardBinding.bind, so the card's own content is bound partway through this method's
 * sequence. bind walks fourteen ids in order and breaks to the shared exception at the first null.
 * The constructor only stores what it receives, and getRoot returns the cast root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.android.utils.NonSwipeableViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

public final class ChannelHeaderBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final MaterialButton filterFeedButton;

  @NonNull
  public final ImageButton filterSortButton;

  @NonNull
  public final LinearLayout filtersLayout;

  /**
   * Nested binding for the header card, built from the view with id R.id.header; the card's
   * children are reached through this object.
   */
  @NonNull
  public final ChannelCardBinding headerBinding;

  /**
   * Kept as a plain View, so only the View API is available on it without a cast.
   */
  @NonNull
  public final View headerOverlayView;

  @NonNull
  public final ImageButton navigateBackButton;

  @NonNull
  public final NonSwipeableViewPager pager;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final Space spaceLeft;

  @NonNull
  public final TextView titleNameLabel;

  /**
   * Despite its name, this field is a ConstraintLayout found by R.id.toolbar, while the Toolbar
   * widget itself is toolbarLayout.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final Toolbar toolbarLayout;

  /**
   * Stores all fifteen arguments without checks; the parameter order matches the call at the end
   * of bind, and swapping two views of the same type here would go unnoticed by the compiler.
   */
  public ChannelHeaderBinding(@NonNull CoordinatorLayout rootLayout,
      @NonNull AppBarLayout appBar, @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull MaterialButton filterFeedButton, @NonNull ImageButton filterSortButton,
      @NonNull LinearLayout filtersLayout, @NonNull ChannelCardBinding headerBinding,
      @NonNull View headerOverlayView, @NonNull ImageButton navigateBackButton,
      @NonNull NonSwipeableViewPager pager, @NonNull ImageButton settingsButton,
      @NonNull Space spaceLeft, @NonNull TextView titleNameLabel,
      @NonNull ConstraintLayout toolbar, @NonNull Toolbar toolbarLayout) {
    this.rootLayout = rootLayout;
    this.appBar = appBar;
    this.collapsingLayout = collapsingLayout;
    this.filterFeedButton = filterFeedButton;
    this.filterSortButton = filterSortButton;
    this.filtersLayout = filtersLayout;
    this.headerBinding = headerBinding;
    this.headerOverlayView = headerOverlayView;
    this.navigateBackButton = navigateBackButton;
    this.pager = pager;
    this.settingsButton = settingsButton;
    this.spaceLeft = spaceLeft;
    this.titleNameLabel = titleNameLabel;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ChannelHeaderBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the exception after the block can name the first view that
    // was not found.
    int id;
    // A missing view leaves the block and ends in the exception below.
    missingId: {
      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = R.id.filterFeedButton;
      MaterialButton filterFeedButton = ViewBindings.findChildViewById(rootView, id);
      if (filterFeedButton == null) {
        break missingId;
      }

      id = R.id.filterSortButton;
      ImageButton filterSortButton = ViewBindings.findChildViewById(rootView, id);
      if (filterSortButton == null) {
        break missingId;
      }

      id = R.id.filtersLayout;
      LinearLayout filtersLayout = ViewBindings.findChildViewById(rootView, id);
      if (filtersLayout == null) {
        break missingId;
      }

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // ChannelCardBinding.bind runs before the remaining lookups, so a failure on the card's
      // content surfaces first, even when views checked later here, such as headerOverlayView, are
      // missing too.
      ChannelCardBinding binding_header = ChannelCardBinding.bind(header);

      id = R.id.headerOverlayView;
      View headerOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (headerOverlayView == null) {
        break missingId;
      }

      id = R.id.navigateBackButton;
      ImageButton navigateBackButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateBackButton == null) {
        break missingId;
      }

      id = R.id.pager;
      NonSwipeableViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = R.id.spaceLeft;
      Space spaceLeft = ViewBindings.findChildViewById(rootView, id);
      if (spaceLeft == null) {
        break missingId;
      }

      id = R.id.titleNameLabel;
      TextView titleNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleNameLabel == null) {
        break missingId;
      }

      // The shared R.id.toolbar is read as a ConstraintLayout in this binding, while other
      // bindings in this package read the same id as a toolbar widget; the expected type depends
      // only on this layout.
      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      Toolbar toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The CoordinatorLayout cast happens only after all fourteen lookups and the nested card
      // binding have succeeded, so a wrong root type shows up as ClassCastException, not as a
      // missing view.
      return new ChannelHeaderBinding((CoordinatorLayout) rootView, appBar, collapsingLayout,
          filterFeedButton, filterSortButton, filtersLayout, binding_header, headerOverlayView,
          navigateBackButton, pager, settingsButton, spaceLeft, titleNameLabel, toolbar,
          toolbarLayout);
    }
    // Resolves the recorded id to its resource name; for example, a layout without the settings
    // button ends with the settingsButton id in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
