/*
 * Gives typed access to a navigation menu under a LinearLayout root. It has five entries, each
 * with a label, an icon or image and its own container layout, plus an upload progress bar. bind
 * resolves all sixteen children one after another, in the order the constructor takes them, and
 * stops at the first lookup that returns null, reporting that ID in a NullPointerException. Only
 * when all sixteen are present is the root cast and the holder built, so bind never returns an
 * instance with a null field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.UploadingProgressBar;

public final class NavigationMenuBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Bound from R.id.chats, not from an ID matching the field name. Renaming that layout ID means
   * changing the lookup in bind as well.
   */
  @NonNull
  public final TextView chatsLabel;

  @NonNull
  public final ImageView chatsIcon;

  /**
   * The chats, the second entry and the create entry use ConstraintLayout containers, while feed
   * and popular use LinearLayout. A view of another type under one of these IDs fails with
   * ClassCastException when it is assigned in bind.
   */
  @NonNull
  public final ConstraintLayout chatsLayout;

  @NonNull
  public final ImageView coubsImage;

  @NonNull
  public final TextView coubsLabel;

  @NonNull
  public final ConstraintLayout coubsLayout;

  @NonNull
  public final TextView createLabel;

  @NonNull
  public final ImageView createIcon;

  @NonNull
  public final ConstraintLayout createLayout;

  @NonNull
  public final TextView feedLabel;

  @NonNull
  public final ImageView feedIcon;

  @NonNull
  public final LinearLayout feedLayout;

  @NonNull
  public final TextView popularLabel;

  @NonNull
  public final ImageView popularIcon;

  @NonNull
  public final LinearLayout popularLayout;

  /**
   * Bound from R.id.progressCreation, so the field name and the layout ID differ.
   */
  @NonNull
  public final UploadingProgressBar progressBar;

  public NavigationMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView chatsLabel,
      @NonNull ImageView chatsIcon, @NonNull ConstraintLayout chatsLayout,
      @NonNull ImageView coubsImage, @NonNull TextView coubsLabel,
      @NonNull ConstraintLayout coubsLayout, @NonNull TextView createLabel,
      @NonNull ImageView createIcon, @NonNull ConstraintLayout createLayout,
      @NonNull TextView feedLabel, @NonNull ImageView feedIcon, @NonNull LinearLayout feedLayout,
      @NonNull TextView popularLabel, @NonNull ImageView popularIcon,
      @NonNull LinearLayout popularLayout, @NonNull UploadingProgressBar progressBar) {
    this.rootView = rootView;
    this.chatsLabel = chatsLabel;
    this.chatsIcon = chatsIcon;
    this.chatsLayout = chatsLayout;
    this.coubsImage = coubsImage;
    this.coubsLabel = coubsLabel;
    this.coubsLayout = coubsLayout;
    this.createLabel = createLabel;
    this.createIcon = createIcon;
    this.createLayout = createLayout;
    this.feedLabel = feedLabel;
    this.feedIcon = feedIcon;
    this.feedLayout = feedLayout;
    this.popularLabel = popularLabel;
    this.popularIcon = popularIcon;
    this.popularLayout = popularLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMenuBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup. When the block is left by break, it holds exactly the
    // ID whose view was not found.
    int id;
    missingId: {
      // The four text labels are looked up under the IDs chats, create, feed and popular, which
      // drop the Label suffix used by their fields.
      id = R.id.chats;
      TextView chatsLabel = ViewBindings.findChildViewById(rootView, R.id.chats);
      if (chatsLabel == null) {
        break missingId;
      }

      id = R.id.chatsIcon;
      ImageView chatsIcon = ViewBindings.findChildViewById(rootView, R.id.chatsIcon);
      if (chatsIcon == null) {
        break missingId;
      }

      id = R.id.chatsLayout;
      ConstraintLayout chatsLayout = ViewBindings.findChildViewById(rootView, R.id.chatsLayout);
      if (chatsLayout == null) {
        break missingId;
      }

      id = R.id.coubsImage;
      ImageView coubsImage = ViewBindings.findChildViewById(rootView, R.id.coubsImage);
      if (coubsImage == null) {
        break missingId;
      }

      id = R.id.coubsLabel;
      TextView coubsLabel = ViewBindings.findChildViewById(rootView, R.id.coubsLabel);
      if (coubsLabel == null) {
        break missingId;
      }

      id = R.id.coubsLayout;
      ConstraintLayout coubsLayout = ViewBindings.findChildViewById(rootView, R.id.coubsLayout);
      if (coubsLayout == null) {
        break missingId;
      }

      id = R.id.create;
      TextView createLabel = ViewBindings.findChildViewById(rootView, R.id.create);
      if (createLabel == null) {
        break missingId;
      }

      id = R.id.createIcon;
      ImageView createIcon = ViewBindings.findChildViewById(rootView, R.id.createIcon);
      if (createIcon == null) {
        break missingId;
      }

      id = R.id.createLayout;
      ConstraintLayout createLayout = ViewBindings.findChildViewById(rootView, R.id.createLayout);
      if (createLayout == null) {
        break missingId;
      }

      id = R.id.feed;
      TextView feedLabel = ViewBindings.findChildViewById(rootView, R.id.feed);
      if (feedLabel == null) {
        break missingId;
      }

      id = R.id.feedIcon;
      ImageView feedIcon = ViewBindings.findChildViewById(rootView, R.id.feedIcon);
      if (feedIcon == null) {
        break missingId;
      }

      id = R.id.feedLayout;
      LinearLayout feedLayout = ViewBindings.findChildViewById(rootView, R.id.feedLayout);
      if (feedLayout == null) {
        break missingId;
      }

      id = R.id.popular;
      TextView popularLabel = ViewBindings.findChildViewById(rootView, R.id.popular);
      if (popularLabel == null) {
        break missingId;
      }

      id = R.id.popularIcon;
      ImageView popularIcon = ViewBindings.findChildViewById(rootView, R.id.popularIcon);
      if (popularIcon == null) {
        break missingId;
      }

      id = R.id.popularLayout;
      LinearLayout popularLayout = ViewBindings.findChildViewById(rootView, R.id.popularLayout);
      if (popularLayout == null) {
        break missingId;
      }

      // The progress bar is the last lookup. If an earlier view is also missing, the progress
      // bar's absence is never reported, because bind stops at the first failure.
      id = R.id.progressCreation;
      UploadingProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressCreation);
      if (progressBar == null) {
        break missingId;
      }

      // The cast happens only after every lookup succeeds. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new NavigationMenuBinding((LinearLayout) rootView, chatsLabel, chatsIcon, chatsLayout,
          coubsImage, coubsLabel, coubsLayout, createLabel, createIcon, createLayout, feedLabel,
          feedIcon, feedLayout, popularLabel, popularIcon, popularLayout, progressBar);
    }
    // Resolves the failing integer ID to its full resource name, so a missing feed icon is
    // reported by a name containing feedIcon rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
