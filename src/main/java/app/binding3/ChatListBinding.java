/*
 * Holds typed references to the views of a chat-list screen whose root is a CoordinatorLayout. The
 * static bind method looks up every required child by id, wraps the contentMain child in its own
 * SwipeListBinding, and passes all of them to the constructor; getRoot then hands back the root. A
 * missing child stops binding with a NullPointerException naming that id's resource.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evnelor.core.widget.SearchView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.imageview.ShapeableImageView;

import resources.Id;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class ChatListBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ShapeableImageView avatarView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final SwipeListBinding contentMain;

  @NonNull
  public final ImageButton newChatButton;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ConstraintLayout toolbar;

  public ChatListBinding(
      @NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar,
      @NonNull ShapeableImageView avatarView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull SwipeListBinding contentMain,
      @NonNull ImageButton newChatButton,
      @NonNull SearchView searchView,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.avatarView = avatarView;
    this.contentLayout = contentLayout;
    this.contentMain = contentMain;
    this.newChatButton = newChatButton;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run in a fixed order. The first absent id breaks out of the labeled block with id
   * still holding that value, so the error names exactly that view. Binding succeeds only when all
   * seven children resolve.
   */
  @NonNull
  public static ChatListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = Id.avatarView;
      ShapeableImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = Id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = Id.contentMain;
      View contentMain = ViewBindings.findChildViewById(rootView, id);
      if (contentMain == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups. It throws its own NullPointerException if
      // the included list lacks its progressBar or recycler, so an error at this point can come
      // from inside contentMain.
      SwipeListBinding binding_contentMain = SwipeListBinding.bind(contentMain);

      id = Id.newChatButton;
      ImageButton newChatButton = ViewBindings.findChildViewById(rootView, id);
      if (newChatButton == null) {
        break missingId;
      }

      id = Id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = Id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a CoordinatorLayout, even
      // when every child was found.
      return new ChatListBinding((CoordinatorLayout) rootView, appBar, avatarView, contentLayout,
          binding_contentMain, newChatButton, searchView, toolbar);
    }
    // Reached only through a break; getResourceName turns the failing id into its resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
