/*
 * Binds the message input bar: accept and decline request buttons, an attach button, an avatar,
 * the text input with its background and container, join controls and a send button. bind looks up
 * all nine required children of the root by id, in field order, and builds an instance from them.
 * A null lookup throws a NullPointerException naming the id. ChatBinding.bind calls this with the
 * view it finds under its message input container id, so that view's children must match this
 * list.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import resources.Id;

public final class ChatInputBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final MaterialButton acceptRequestButton;

  @NonNull
  public final ImageButton attachButton;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final ConstraintLayout chatInput;

  @NonNull
  public final MaterialButton declineRequestButton;

  @NonNull
  public final SocialAutoCompleteTextView input;

  /**
   * Typed as a plain View, so any view class under Id.inputBackground satisfies the lookup.
   */
  @NonNull
  public final View inputBackground;

  @NonNull
  public final LinearLayout joinControls;

  @NonNull
  public final TextView sendButton;

  /**
   * Stores the given views as they are and checks nothing; bind is the path that guarantees they
   * are present.
   */
  public ChatInputBinding(@NonNull LinearLayout root,
      @NonNull MaterialButton acceptRequestButton, @NonNull ImageButton attachButton,
      @NonNull ShapeableImageView avatarImageView, @NonNull ConstraintLayout chatInput,
      @NonNull MaterialButton declineRequestButton, @NonNull SocialAutoCompleteTextView input,
      @NonNull View inputBackground, @NonNull LinearLayout joinControls,
      @NonNull TextView sendButton) {
    this.root = root;
    this.acceptRequestButton = acceptRequestButton;
    this.attachButton = attachButton;
    this.avatarImageView = avatarImageView;
    this.chatInput = chatInput;
    this.declineRequestButton = declineRequestButton;
    this.input = input;
    this.inputBackground = inputBackground;
    this.joinControls = joinControls;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatInputBinding bind(@NonNull View rootView) {
    // The first required child that is missing ends the block and is reported below.
    int id;
    missingId: {
      id = Id.acceptRequestButton;
      MaterialButton acceptRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptRequestButton == null) {
        break missingId;
      }

      id = Id.attachButton;
      ImageButton attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = Id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = Id.chatInput;
      ConstraintLayout chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = Id.declineRequestButton;
      MaterialButton declineRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (declineRequestButton == null) {
        break missingId;
      }

      id = Id.input;
      SocialAutoCompleteTextView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = Id.inputBackground;
      View inputBackground = ViewBindings.findChildViewById(rootView, id);
      if (inputBackground == null) {
        break missingId;
      }

      id = Id.joinControls;
      LinearLayout joinControls = ViewBindings.findChildViewById(rootView, id);
      if (joinControls == null) {
        break missingId;
      }

      id = Id.sendButton;
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws a
      // ClassCastException after all children were found.
      return new ChatInputBinding((LinearLayout) rootView, acceptRequestButton, attachButton,
          avatarImageView, chatInput, declineRequestButton, input, inputBackground, joinControls,
          sendButton);
    }
    // The id is turned into its resource name for the message; an id unknown to the resources
    // makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
