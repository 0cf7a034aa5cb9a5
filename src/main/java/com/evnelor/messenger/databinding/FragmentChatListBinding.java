/*
 * Binds fragment_chat_list: bind looks up the avatar, the included content_main, the new-chat
 * button and the search field in that order, and returns a holder only when all four are found.
 * The include is bound by handing the view found under its id to ContentMainBinding.bind, so the
 * nested holder and this one share one view tree. inflate only builds the layout and defers to
 * bind.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.core.widget.SearchView;
import com.evnelor.messenger.R;
import com.evnelor.messenger.databinding.ContentMainBinding;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Views of fragment_chat_list: the user's avatar, the search field, the new-chat button and the list below them (content_main).
 */
public final class FragmentChatListBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ShapeableImageView avatarView;

  @NonNull
  public final ContentMainBinding contentMain;

  @NonNull
  public final ImageButton newChatButton;

  @NonNull
  public final SearchView searchView;

  private FragmentChatListBinding(@NonNull CoordinatorLayout rootView, @NonNull ShapeableImageView avatarView, @NonNull ContentMainBinding contentMain, @NonNull ImageButton newChatButton, @NonNull SearchView searchView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.contentMain = contentMain;
    this.newChatButton = newChatButton;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; the root is added to it only by the
    // attachToParent branch, and a null parent there throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_chat_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarView;
      ShapeableImageView avatarView = ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.contentMain;
      // The include's root carries the include's id, so it is found like any other view and then
      // bound; if that root has no recycler, the nested bind throws with recycler's name before
      // newChatButton is looked up.
      View contentMain_ = ViewBindings.findChildViewById(rootView, id);
      if (contentMain_ == null) {
        break missingId;
      }
      ContentMainBinding contentMain = ContentMainBinding.bind(contentMain_);

      id = R.id.newChatButton;
      ImageButton newChatButton = ViewBindings.findChildViewById(rootView, id);
      if (newChatButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout; any other root type throws ClassCastException here.
      return new FragmentChatListBinding((CoordinatorLayout) rootView, avatarView, contentMain, newChatButton, searchView);
    }
    // Reached only through a break, so id holds the first id that was not found; with both the
    // avatar and the button absent, the message names avatarView because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
