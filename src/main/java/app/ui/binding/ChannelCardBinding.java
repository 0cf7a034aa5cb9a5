/*
 * Holds direct references to the child views of a channel card layout whose root is a
 * ConstraintLayout. bind resolves each required child by ID in a fixed order and builds the holder
 * only when every lookup succeeds; the constructor just stores the references it is given. The
 * first failed lookup ends the labeled block with id still holding that view's ID, which is then
 * turned into a resource name for the error.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnelor.android.R;
import com.evnelor.android.ui.BkgCoubContainer;
import com.evnelor.core.widget.SocialNetworksView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ChannelCardBinding implements ViewBinding {
  /**
   * Same view that bind received, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarView;

  @NonNull
  public final ImageButton chatButton;

  @NonNull
  public final LinearLayout countersLayout;

  @NonNull
  public final MaterialCardView coverCardLayout;

  @NonNull
  public final BkgCoubContainer coverView;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final MaterialButton followButton;

  @NonNull
  public final TextView followedLabel;

  @NonNull
  public final TextView followersLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final SocialNetworksView socialNetworksView;

  @NonNull
  public final Space space;

  @NonNull
  public final ImageButton subscribeButton;

  @NonNull
  public final MaterialButton unfollowButton;

  @NonNull
  public final TextView viewsLabel;

  /**
   * Stores each argument as given without any lookup or null check, so bind is the path that
   * guarantees every field is present.
   */
  public ChannelCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarView, @NonNull ImageButton chatButton,
      @NonNull LinearLayout countersLayout, @NonNull MaterialCardView coverCardLayout,
      @NonNull BkgCoubContainer coverView, @NonNull TextView descriptionLabel,
      @NonNull MaterialButton followButton, @NonNull TextView followedLabel,
      @NonNull TextView followersLabel, @NonNull TextView nameLabel,
      @NonNull SocialNetworksView socialNetworksView, @NonNull Space space,
      @NonNull ImageButton subscribeButton, @NonNull MaterialButton unfollowButton,
      @NonNull TextView viewsLabel) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.chatButton = chatButton;
    this.countersLayout = countersLayout;
    this.coverCardLayout = coverCardLayout;
    this.coverView = coverView;
    this.descriptionLabel = descriptionLabel;
    this.followButton = followButton;
    this.followedLabel = followedLabel;
    this.followersLabel = followersLabel;
    this.nameLabel = nameLabel;
    this.socialNetworksView = socialNetworksView;
    this.space = space;
    this.subscribeButton = subscribeButton;
    this.unfollowButton = unfollowButton;
    this.viewsLabel = viewsLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast in bind, typed as ConstraintLayout rather than View for callers.
    return rootView;
  }

  @NonNull
  public static ChannelCardBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the child that was not found.
    int id;
    // Labeled block used instead of nested ifs: any break skips the return and falls through to
    // the error path below.
    missingId: {
      id = R.id.avatarView;
      // A null result means no child with this ID was found, which ends the block at this point.
      ShapeableImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.chatButton;
      ImageButton chatButton = ViewBindings.findChildViewById(rootView, id);
      if (chatButton == null) {
        break missingId;
      }

      id = R.id.countersLayout;
      LinearLayout countersLayout = ViewBindings.findChildViewById(rootView, id);
      if (countersLayout == null) {
        break missingId;
      }

      id = R.id.coverCardLayout;
      MaterialCardView coverCardLayout = ViewBindings.findChildViewById(rootView, id);
      if (coverCardLayout == null) {
        break missingId;
      }

      // The generic lookup is cast to the declared type on assignment, so a view of another class
      // under this ID throws ClassCastException.
      id = R.id.coverView;
      BkgCoubContainer coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      // For example, if every view but followButton is present, the break here leaves id equal to
      // R.id.followButton and the error message carries its resource name.
      id = R.id.followButton;
      MaterialButton followButton = ViewBindings.findChildViewById(rootView, id);
      if (followButton == null) {
        break missingId;
      }

      id = R.id.followedLabel;
      TextView followedLabel = ViewBindings.findChildViewById(rootView, id);
      if (followedLabel == null) {
        break missingId;
      }

      id = R.id.followersLabel;
      TextView followersLabel = ViewBindings.findChildViewById(rootView, id);
      if (followersLabel == null) {
        break missingId;
      }

      id = R.id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = R.id.socialNetworksView;
      SocialNetworksView socialNetworksView = ViewBindings.findChildViewById(rootView, id);
      if (socialNetworksView == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.subscribeButton;
      ImageButton subscribeButton = ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.unfollowButton;
      MaterialButton unfollowButton = ViewBindings.findChildViewById(rootView, id);
      if (unfollowButton == null) {
        break missingId;
      }

      id = R.id.viewsLabel;
      TextView viewsLabel = ViewBindings.findChildViewById(rootView, id);
      if (viewsLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root is not a ConstraintLayout, even after all
      // children were found.
      return new ChannelCardBinding((ConstraintLayout) rootView, avatarView, chatButton,
          countersLayout, coverCardLayout, coverView, descriptionLabel, followButton, followedLabel,
          followersLabel, nameLabel, socialNetworksView, space, subscribeButton, unfollowButton,
          viewsLabel);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its
    // package:type/name form, and it throws if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as NullPointerException, not as a null return, so callers never
    // receive a partly bound holder.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
