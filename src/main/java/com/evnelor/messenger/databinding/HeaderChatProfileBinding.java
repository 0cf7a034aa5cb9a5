/*
 * Binds header_chat_profile: bind looks up six views below the root in a fixed order and builds
 * the holder only if every one exists. Each lookup starts from the root, not from the view above
 * it in the layout, so nesting inside the layout does not change how a view is found. inflate only
 * builds the layout and passes its root to bind.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.messenger.R;

/**
 * Views of header_chat_profile: the chat's picture, title, privacy and member count, its description and the notifications switch.
 */
public final class HeaderChatProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final TextView requisitesTitle;

  @NonNull
  public final TextView privacyView;

  @NonNull
  public final LinearLayout descriptionWrapper;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final SwitchCompat notificationsSwitch;

  private HeaderChatProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarView, @NonNull TextView requisitesTitle, @NonNull TextView privacyView, @NonNull LinearLayout descriptionWrapper, @NonNull TextView descriptionView, @NonNull SwitchCompat notificationsSwitch) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.requisitesTitle = requisitesTitle;
    this.privacyView = privacyView;
    this.descriptionWrapper = descriptionWrapper;
    this.descriptionView = descriptionView;
    this.notificationsSwitch = notificationsSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderChatProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderChatProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root the parent's layout params without
    // adding it; the root is added only when attachToParent is true, and a null parent then throws
    // on addView.
    View root = inflater.inflate(R.layout.header_chat_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderChatProfileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The checks run in field order, and the first view missing ends the search; with both the
      // avatar and the switch absent, the exception names avatarView only.
      id = R.id.avatarView;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.requisitesTitle;
      TextView requisitesTitle = ViewBindings.findChildViewById(rootView, id);
      if (requisitesTitle == null) {
        break missingId;
      }

      id = R.id.privacyView;
      TextView privacyView = ViewBindings.findChildViewById(rootView, id);
      if (privacyView == null) {
        break missingId;
      }

      id = R.id.descriptionWrapper;
      // descriptionView is found from the root too, not from this wrapper, so both are held
      // directly and the wrapper can be shown or hidden while descriptionView keeps its own
      // reference.
      LinearLayout descriptionWrapper = ViewBindings.findChildViewById(rootView, id);
      if (descriptionWrapper == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.notificationsSwitch;
      // The assignment checks the type: a view with this id that is not a SwitchCompat throws
      // ClassCastException instead of the missing-view exception.
      SwitchCompat notificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSwitch == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout for this cast to pass.
      return new HeaderChatProfileBinding((LinearLayout) rootView, avatarView, requisitesTitle, privacyView, descriptionWrapper, descriptionView, notificationsSwitch);
    }
    // Reached only by a break, so id is the first required id not found, and getResourceName turns
    // it into a readable name such as one ending in id/notificationsSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
