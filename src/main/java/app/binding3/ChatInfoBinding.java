/*
 * Binds the chat info layout: an avatar, name and chat labels, a description section, a members
 * count and notification controls. bind looks up each of the nine required children of the root by
 * id, in the order the fields are declared, and passes them to the constructor. If any lookup
 * returns null, bind instead throws a NullPointerException carrying the resource name of that id,
 * so no instance is ever built with a missing view.
 */
package app.binding3;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.switchmaterial.SwitchMaterial;

import resources.Id;

public final class ChatInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  /**
   * Looked up under Id.avatarView, so the field name and the layout id differ; renaming either one
   * means keeping the lookup in bind in step.
   */
  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final TextView chatLabel;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final LinearLayoutCompat descriptionLayout;

  @NonNull
  public final TextView descriptionValue;

  @NonNull
  public final TextView membersCountLabel;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final SwitchMaterial notificationSwitch;

  /**
   * Likewise found under Id.notificationsImageView rather than an id matching the field name.
   */
  @NonNull
  public final ShapeableImageView notificationsImage;

  /**
   * Stores the given views as they are and checks nothing, so callers other than bind must pass
   * views that honour the annotations.
   */
  public ChatInfoBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView avatar,
      @NonNull TextView chatLabel, @NonNull TextView descriptionLabel,
      @NonNull LinearLayoutCompat descriptionLayout, @NonNull TextView descriptionValue,
      @NonNull TextView membersCountLabel, @NonNull TextView nameLabel,
      @NonNull SwitchMaterial notificationSwitch,
      @NonNull ShapeableImageView notificationsImage) {
    this.root = root;
    this.avatar = avatar;
    this.chatLabel = chatLabel;
    this.descriptionLabel = descriptionLabel;
    this.descriptionLayout = descriptionLayout;
    this.descriptionValue = descriptionValue;
    this.membersCountLabel = membersCountLabel;
    this.nameLabel = nameLabel;
    this.notificationSwitch = notificationSwitch;
    this.notificationsImage = notificationsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatInfoBinding bind(@NonNull View rootView) {
    // The first required child that is missing ends the block and is reported below.
    int id;
    missingId: {
      id = Id.avatarView;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = Id.chatLabel;
      TextView chatLabel = ViewBindings.findChildViewById(rootView, id);
      if (chatLabel == null) {
        break missingId;
      }

      id = Id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = Id.descriptionLayout;
      LinearLayoutCompat descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = Id.descriptionValue;
      TextView descriptionValue = ViewBindings.findChildViewById(rootView, id);
      if (descriptionValue == null) {
        break missingId;
      }

      id = Id.membersCountLabel;
      TextView membersCountLabel = ViewBindings.findChildViewById(rootView, id);
      if (membersCountLabel == null) {
        break missingId;
      }

      id = Id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = Id.notificationSwitch;
      SwitchMaterial notificationSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationSwitch == null) {
        break missingId;
      }

      id = Id.notificationsImageView;
      ShapeableImageView notificationsImage = ViewBindings.findChildViewById(rootView, id);
      if (notificationsImage == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of any class other than ConstraintLayout fails
      // here with a ClassCastException.
      return new ChatInfoBinding((ConstraintLayout) rootView, avatar, chatLabel, descriptionLabel,
          descriptionLayout, descriptionValue, membersCountLabel, nameLabel, notificationSwitch,
          notificationsImage);
    }
    // getResourceName turns the numeric id into its full resource name for the message; if the id
    // is unknown to the resources, this call throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
