/*
 * Binds a chat conversation layout rooted in a ConstraintLayout. bind finds the avatar, progress
 * bar, recycler, scroll-down button and toolbar by id, binds the message input container through
 * ChatInputBinding, and then builds the instance. The first missing id ends binding with a
 * NullPointerException carrying that id's resource name, and getRoot returns the root view.
 */
package app.binding3;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;

import resources.Id;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class ChatMessagesBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarView;

  @NonNull
  public final ChatInputBinding messageInputContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final FloatingActionButton scrollDownButton;

  @NonNull
  public final CoubToolbar toolbar;

  public ChatMessagesBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatarView,
      @NonNull ChatInputBinding messageInputContainer,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler,
      @NonNull FloatingActionButton scrollDownButton,
      @NonNull CoubToolbar toolbar) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.messageInputContainer = messageInputContainer;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.scrollDownButton = scrollDownButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup stores its id in id before searching. When a result is null, the break leaves the
   * block with the id of the view that was missing, and later views are not looked up at all.
   */
  @NonNull
  public static ChatMessagesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id.avatarView;
      ShapeableImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = Id.messageInputContainer;
      View messageInputContainer = ViewBindings.findChildViewById(rootView, id);
      if (messageInputContainer == null) {
        break missingId;
      }
      // Here messageInputContainer is only checked to exist. ChatInputBinding.bind then resolves
      // its inner views and can fail on its own, and the field keeps that binding rather than the
      // raw View.
      ChatInputBinding binding_messageInputContainer = ChatInputBinding.bind(messageInputContainer);

      id = Id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = Id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = Id.scrollDownButton;
      FloatingActionButton scrollDownButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollDownButton == null) {
        break missingId;
      }

      id = Id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException for any other root
      // type.
      return new ChatMessagesBinding((ConstraintLayout) rootView, avatarView,
          binding_messageInputContainer, progressBar, recycler, scrollDownButton, toolbar);
    }
    // For example, if scrollDownButton is absent, id equals Id.scrollDownButton here and the
    // message ends with that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
