/*
 * Binds layout_chat_input: bind looks up ten views below a LinearLayout root and returns a holder
 * only when every one is found. FragmentCreateChatBinding.bind reaches this code through the
 * inputBar include, so a miss here also fails that outer bind. Both containers, joinControls and
 * chatInput, and the views inside them are held side by side, so either group can be shown or
 * hidden without going through the other. inflate builds the layout and then defers to bind.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.messenger.R;
import com.evnelor.messenger.ui.widgets.SocialAutoCompleteTextView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of layout_chat_input: the join-request buttons above the message input (the writer's avatar, attach, text and send).
 */
public final class LayoutChatInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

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
  public final View divider;

  @NonNull
  public final SocialAutoCompleteTextView input;

  @NonNull
  public final View inputBackground;

  @NonNull
  public final LinearLayout joinControls;

  @NonNull
  public final TextView sendButton;

  private LayoutChatInputBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton acceptRequestButton, @NonNull ImageButton attachButton, @NonNull ShapeableImageView avatarImageView, @NonNull ConstraintLayout chatInput, @NonNull MaterialButton declineRequestButton, @NonNull View divider, @NonNull SocialAutoCompleteTextView input, @NonNull View inputBackground, @NonNull LinearLayout joinControls, @NonNull TextView sendButton) {
    this.rootView = rootView;
    this.acceptRequestButton = acceptRequestButton;
    this.attachButton = attachButton;
    this.avatarImageView = avatarImageView;
    this.chatInput = chatInput;
    this.declineRequestButton = declineRequestButton;
    this.divider = divider;
    this.input = input;
    this.inputBackground = inputBackground;
    this.joinControls = joinControls;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets the parent's layout params; it is added to the
    // parent only in the attachToParent branch, which throws on a null parent.
    View root = inflater.inflate(R.layout.layout_chat_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in alphabetical order of the id names, from acceptRequestButton to
      // sendButton, and the first one missing is the only one reported.
      id = R.id.acceptRequestButton;
      MaterialButton acceptRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (acceptRequestButton == null) {
        break missingId;
      }

      id = R.id.attachButton;
      ImageButton attachButton = ViewBindings.findChildViewById(rootView, id);
      if (attachButton == null) {
        break missingId;
      }

      id = R.id.avatarImageView;
      ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.chatInput;
      // The containers are looked up like any other view: findChildViewById searches the whole
      // tree below the root, so chatInput and the buttons inside it are each found directly.
      ConstraintLayout chatInput = ViewBindings.findChildViewById(rootView, id);
      if (chatInput == null) {
        break missingId;
      }

      id = R.id.declineRequestButton;
      MaterialButton declineRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (declineRequestButton == null) {
        break missingId;
      }

      id = R.id.divider;
      // divider is typed as a plain View, so any view type with this id passes; inputBackground
      // below is typed the same way.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.input;
      // The found view's type is checked on assignment: a view with this id that is not a
      // SocialAutoCompleteTextView throws ClassCastException, not the missing-view exception.
      SocialAutoCompleteTextView input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.inputBackground;
      View inputBackground = ViewBindings.findChildViewById(rootView, id);
      if (inputBackground == null) {
        break missingId;
      }

      id = R.id.joinControls;
      LinearLayout joinControls = ViewBindings.findChildViewById(rootView, id);
      if (joinControls == null) {
        break missingId;
      }

      id = R.id.sendButton;
      // sendButton is typed as a TextView, so any TextView subclass with this id passes.
      TextView sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the root's own id is never looked up, because the search
      // covers only the views below it.
      return new LayoutChatInputBinding((LinearLayout) rootView, acceptRequestButton, attachButton, avatarImageView, chatInput, declineRequestButton, divider, input, inputBackground, joinControls, sendButton);
    }
    // id holds the first id not found; with only the send button absent, every earlier check
    // passes and the message names id/sendButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
