/*
 * Binds a collapsing profile layout for a chat, rooted in a CoordinatorLayout, into twelve typed
 * fields. bind resolves nine plain children by id and two included sections, in the order the
 * fields are declared: the tab pager through TabPagerBinding and the header through
 * ChatInfoBinding. Any absent id stops the process with a NullPointerException naming that id, and
 * the constructor just stores what bind found.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import resources.Id;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class ChatProfileBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  /**
   * Filled from the child whose id is Id.appBar, not from an id named after the field.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final CollapsingToolbarLayout collapsingLayout;

  @NonNull
  public final TabPagerBinding contentChatProfile;

  @NonNull
  public final ImageButton navigateBackButton;

  @NonNull
  public final ChatInfoBinding profileHeader;

  @NonNull
  public final ImageButton settingsButton;

  @NonNull
  public final TextView subTitleLabel;

  @NonNull
  public final LinearLayoutCompat titleLayout;

  @NonNull
  public final TextView titleNameLabel;

  /**
   * toolbar and toolbarLayout are two separate views with separate ids: a ConstraintLayout and an
   * appcompat Toolbar.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  @NonNull
  public final Toolbar toolbarLayout;

  /**
   * Takes views that are already resolved and does no checking of its own, so any caller other
   * than bind must supply the matching views itself.
   */
  public ChatProfileBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout,
      @NonNull CollapsingToolbarLayout collapsingLayout,
      @NonNull TabPagerBinding contentChatProfile,
      @NonNull ImageButton navigateBackButton,
      @NonNull ChatInfoBinding profileHeader,
      @NonNull ImageButton settingsButton,
      @NonNull TextView subTitleLabel,
      @NonNull LinearLayoutCompat titleLayout,
      @NonNull TextView titleNameLabel,
      @NonNull ConstraintLayout toolbar,
      @NonNull Toolbar toolbarLayout) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.collapsingLayout = collapsingLayout;
    this.contentChatProfile = contentChatProfile;
    this.navigateBackButton = navigateBackButton;
    this.profileHeader = profileHeader;
    this.settingsButton = settingsButton;
    this.subTitleLabel = subTitleLabel;
    this.titleLayout = titleLayout;
    this.titleNameLabel = titleNameLabel;
    this.toolbar = toolbar;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Eleven lookups run one after another. A null result breaks out with id set to the failing
   * lookup, so later views are skipped, including any nested binding not yet reached.
   */
  @NonNull
  public static ChatProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id.appBar;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = Id.collapsingLayout;
      CollapsingToolbarLayout collapsingLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingLayout == null) {
        break missingId;
      }

      id = Id.contentChatProfile;
      View contentChatProfile = ViewBindings.findChildViewById(rootView, id);
      if (contentChatProfile == null) {
        break missingId;
      }
      // The pager section is bound as soon as its view is found, before navigateBackButton is
      // checked. A failure inside TabPagerBinding therefore surfaces first, even if later ids are
      // also missing.
      TabPagerBinding binding_contentChatProfile = TabPagerBinding.bind(contentChatProfile);

      id = Id.navigateBackButton;
      ImageButton navigateBackButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateBackButton == null) {
        break missingId;
      }

      id = Id.profileHeader;
      View profileHeader = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader == null) {
        break missingId;
      }
      // profileHeader is stored as a ChatInfoBinding, so callers reach its inner views through
      // that binding rather than through this class.
      ChatInfoBinding binding_profileHeader = ChatInfoBinding.bind(profileHeader);

      id = Id.settingsButton;
      ImageButton settingsButton = ViewBindings.findChildViewById(rootView, id);
      if (settingsButton == null) {
        break missingId;
      }

      id = Id.subTitleLabel;
      TextView subTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (subTitleLabel == null) {
        break missingId;
      }

      id = Id.titleLayout;
      LinearLayoutCompat titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = Id.titleNameLabel;
      TextView titleNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (titleNameLabel == null) {
        break missingId;
      }

      id = Id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = Id.toolbarLayout;
      Toolbar toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout here, so a different root type throws
      // ClassCastException after all lookups have passed.
      return new ChatProfileBinding((CoordinatorLayout) rootView, appBarLayout, collapsingLayout,
          binding_contentChatProfile, navigateBackButton, binding_profileHeader, settingsButton,
          subTitleLabel, titleLayout, titleNameLabel, toolbar, toolbarLayout);
    }
    // getResourceName resolves the stored id to its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
