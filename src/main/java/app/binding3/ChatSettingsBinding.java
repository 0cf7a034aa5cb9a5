/*
 * Binds a chat settings form rooted in a ConstraintLayout. The form holds an avatar with an update
 * button, name and description inputs with their layouts and labels, a RadioGroup and three radio
 * buttons, save and leave buttons, and a toolbar. bind looks up all fifteen children by id in
 * alphabetical field order and passes them to the constructor, which just stores them. No included
 * layouts are bound here, so every field is a plain view. A missing view ends binding with a
 * NullPointerException that names its resource.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import resources.Id;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class ChatSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * avatarView and updateAvatarButton are separate children, and this class does not tie them
   * together.
   */
  @NonNull
  public final ShapeableImageView avatarView;

  /**
   * descriptionInput and descriptionInputLayout are looked up separately, so the edit text is
   * reachable directly without going through its TextInputLayout.
   */
  @NonNull
  public final TextInputEditText descriptionInput;

  @NonNull
  public final TextInputLayout descriptionInputLayout;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * leaveChatButton and saveButton are both MaterialButton, so only their field names tell them
   * apart.
   */
  @NonNull
  public final MaterialButton leaveChatButton;

  @NonNull
  public final TextInputEditText nameInput;

  @NonNull
  public final TextInputLayout nameInputLayout;

  @NonNull
  public final TextView nameLabel;

  /**
   * openButton, privateButton and publicButton are bound as independent fields. Which one is
   * checked must be read from each button or from privacyGroup, since this class does not keep it.
   */
  @NonNull
  public final MaterialRadioButton openButton;

  @NonNull
  public final RadioGroup privacyGroup;

  @NonNull
  public final MaterialRadioButton privateButton;

  @NonNull
  public final MaterialRadioButton publicButton;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final ImageButton updateAvatarButton;

  /**
   * Stores the sixteen arguments as given, with no checks; bind is the path that looks them all up
   * from one root.
   */
  public ChatSettingsBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarView,
      @NonNull TextInputEditText descriptionInput,
      @NonNull TextInputLayout descriptionInputLayout,
      @NonNull TextView descriptionLabel,
      @NonNull MaterialButton leaveChatButton,
      @NonNull TextInputEditText nameInput,
      @NonNull TextInputLayout nameInputLayout,
      @NonNull TextView nameLabel,
      @NonNull MaterialRadioButton openButton,
      @NonNull RadioGroup privacyGroup,
      @NonNull MaterialRadioButton privateButton,
      @NonNull MaterialRadioButton publicButton,
      @NonNull MaterialButton saveButton,
      @NonNull CoubToolbar toolbar,
      @NonNull ImageButton updateAvatarButton) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.descriptionInput = descriptionInput;
    this.descriptionInputLayout = descriptionInputLayout;
    this.descriptionLabel = descriptionLabel;
    this.leaveChatButton = leaveChatButton;
    this.nameInput = nameInput;
    this.nameInputLayout = nameInputLayout;
    this.nameLabel = nameLabel;
    this.openButton = openButton;
    this.privacyGroup = privacyGroup;
    this.privateButton = privateButton;
    this.publicButton = publicButton;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
    this.updateAvatarButton = updateAvatarButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Every id is written to id before its lookup, so the shared exit after the labeled block always
   * reports the view that was missing. Lookups stop at the first absence: if nameInput is gone,
   * nameInputLayout and the eight after it are never searched.
   */
  @NonNull
  public static ChatSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id.avatarView;
      ShapeableImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = Id.descriptionInput;
      TextInputEditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = Id.descriptionInputLayout;
      TextInputLayout descriptionInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInputLayout == null) {
        break missingId;
      }

      id = Id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = Id.leaveChatButton;
      MaterialButton leaveChatButton = ViewBindings.findChildViewById(rootView, id);
      if (leaveChatButton == null) {
        break missingId;
      }

      id = Id.nameInput;
      TextInputEditText nameInput = ViewBindings.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = Id.nameInputLayout;
      TextInputLayout nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }

      id = Id.nameLabel;
      TextView nameLabel = ViewBindings.findChildViewById(rootView, id);
      if (nameLabel == null) {
        break missingId;
      }

      id = Id.openButton;
      MaterialRadioButton openButton = ViewBindings.findChildViewById(rootView, id);
      if (openButton == null) {
        break missingId;
      }

      // privacyGroup is required just like the buttons, so a layout that drops the group fails
      // here even if the radio buttons exist.
      id = Id.privacyGroup;
      RadioGroup privacyGroup = ViewBindings.findChildViewById(rootView, id);
      if (privacyGroup == null) {
        break missingId;
      }

      id = Id.privateButton;
      MaterialRadioButton privateButton = ViewBindings.findChildViewById(rootView, id);
      if (privateButton == null) {
        break missingId;
      }

      id = Id.publicButton;
      MaterialRadioButton publicButton = ViewBindings.findChildViewById(rootView, id);
      if (publicButton == null) {
        break missingId;
      }

      id = Id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = Id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = Id.updateAvatarButton;
      ImageButton updateAvatarButton = ViewBindings.findChildViewById(rootView, id);
      if (updateAvatarButton == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root is another type, after
      // all fifteen lookups have passed.
      return new ChatSettingsBinding((ConstraintLayout) rootView, avatarView, descriptionInput,
          descriptionInputLayout, descriptionLabel, leaveChatButton, nameInput, nameInputLayout,
          nameLabel, openButton, privacyGroup, privateButton, publicButton, saveButton, toolbar,
          updateAvatarButton);
    }
    // Only reached by a break. id then holds the value of the failing lookup, and getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
