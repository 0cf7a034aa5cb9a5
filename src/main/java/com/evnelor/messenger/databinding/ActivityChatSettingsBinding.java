/*
 * Exposes the views of one activity_chat_settings tree. bind fetches eleven children by id in a
 * fixed order and builds the binding only if all are present. Otherwise it throws a
 * NullPointerException naming the first missing id.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.core.widget.CoubToolbar;
import com.evnelor.messenger.R;

/**
 * Views of activity_chat_settings: the toolbar, the chat's picture with its change button, name and description, the privacy choice, leave and save.
 */
public final class ActivityChatSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * toolbar is typed as CoubToolbar, so the view with that id must be a CoubToolbar or a subclass.
   */
  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final ImageView avatarView;

  /**
   * updateAvatarButton and leaveChatButton are TextViews, while saveButton is a Button.
   */
  @NonNull
  public final TextView updateAvatarButton;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText descriptionInput;

  /**
   * The three radio buttons are also exposed as fields of their own, so each can be read or set
   * without searching privacyGroup.
   */
  @NonNull
  public final RadioGroup privacyGroup;

  @NonNull
  public final RadioButton privateButton;

  @NonNull
  public final RadioButton openButton;

  @NonNull
  public final RadioButton publicButton;

  @NonNull
  public final TextView leaveChatButton;

  @NonNull
  public final Button saveButton;

  private ActivityChatSettingsBinding(@NonNull LinearLayout rootView, @NonNull CoubToolbar toolbar, @NonNull ImageView avatarView, @NonNull TextView updateAvatarButton, @NonNull EditText nameInput, @NonNull EditText descriptionInput, @NonNull RadioGroup privacyGroup, @NonNull RadioButton privateButton, @NonNull RadioButton openButton, @NonNull RadioButton publicButton, @NonNull TextView leaveChatButton, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.avatarView = avatarView;
    this.updateAvatarButton = updateAvatarButton;
    this.nameInput = nameInput;
    this.descriptionInput = descriptionInput;
    this.privacyGroup = privacyGroup;
    this.privateButton = privateButton;
    this.openButton = openButton;
    this.publicButton = publicButton;
    this.leaveChatButton = leaveChatButton;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument inflate inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root after makes bind receive the inflated layout
    // root; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_chat_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatSettingsBinding bind(@NonNull View rootView) {
    int id;
    // A break from this labeled block skips the return, leaving id at the lookup that came back
    // null.
    missingId: {
      id = R.id.toolbar;
      // findChildViewById searches every descendant of the root but not the root itself. A found
      // view of the wrong type fails the assignment's cast with ClassCastException instead of the
      // missing-view error.
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.updateAvatarButton;
      TextView updateAvatarButton = ViewBindings.findChildViewById(rootView, id);
      if (updateAvatarButton == null) {
        break missingId;
      }

      id = R.id.nameInput;
      EditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.descriptionInput;
      EditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.privacyGroup;
      RadioGroup privacyGroup = ViewBindings.findChildViewById(rootView, id);
      if (privacyGroup == null) {
        break missingId;
      }

      id = R.id.privateButton;
      // Looking up each radio button separately means a missing option is reported by its own id,
      // e.g. openButton, not as privacyGroup.
      RadioButton privateButton = ViewBindings.findChildViewById(rootView, id);
      if (privateButton == null) {
        break missingId;
      }

      id = R.id.openButton;
      RadioButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      id = R.id.publicButton;
      RadioButton publicButton = ViewBindings.findChildViewById(rootView, id);
      if (publicButton == null) {
        break missingId;
      }

      id = R.id.leaveChatButton;
      TextView leaveChatButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveChatButton == null) {
        break missingId;
      }

      id = R.id.saveButton;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The constructor arguments follow the field order. The root is cast to LinearLayout, which
      // throws ClassCastException for another root type.
      return new ActivityChatSettingsBinding((LinearLayout) rootView, toolbar, avatarView, updateAvatarButton, nameInput, descriptionInput, privacyGroup, privateButton, openButton, publicButton, leaveChatButton, saveButton);
    }
    // getResourceName needs a valid id, and id always holds one of the R.id values tried above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
