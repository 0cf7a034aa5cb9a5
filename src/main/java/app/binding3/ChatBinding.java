/*
 * Binds the chat screen layout to typed view references. bind looks up each required child of the
 * root view by id and binds the nested input bar through ChatInputBinding.bind. It then builds an
 * instance whose final fields hold the found views. If any lookup returns null, bind throws a
 * NullPointerException naming that id's resource, so a layout missing a child never yields a
 * partial binding.
 */
package app.binding3;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.core.widget.CoubToolbar;
import com.evnelor.core.widget.tagView.TagsFlowLayout;

import resources.Id;

public final class ChatBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final ChatInputBinding inputBar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView toLabel;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final TagsFlowLayout userInput;

  public ChatBinding(@NonNull ConstraintLayout root, @NonNull ChatInputBinding inputBar,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recycler,
      @NonNull TextView toLabel, @NonNull CoubToolbar toolbar,
      @NonNull TagsFlowLayout userInput) {
    this.root = root;
    this.inputBar = inputBar;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.toLabel = toLabel;
    this.toolbar = toolbar;
    this.userInput = userInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ChatBinding bind(@NonNull View rootView) {
    // The first required child that is missing ends the block and is reported below.
    int id;
    missingId: {
      id = Id.messageInputContainer;
      View inputBar = ViewBindings.findChildViewById(rootView, id);
      if (inputBar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining children are checked, so a view missing inside
      // the input bar fails here with that binding's own missing id.
      ChatInputBinding binding_inputBar = ChatInputBinding.bind(inputBar);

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

      id = Id.toLabel;
      TextView toLabel = ViewBindings.findChildViewById(rootView, id);
      if (toLabel == null) {
        break missingId;
      }

      id = Id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = Id.userInput;
      TagsFlowLayout userInput = ViewBindings.findChildViewById(rootView, id);
      if (userInput == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a ConstraintLayout fails with a
      // ClassCastException even when every child was found.
      return new ChatBinding((ConstraintLayout) rootView, binding_inputBar, progressBar, recycler,
          toLabel, toolbar, userInput);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
