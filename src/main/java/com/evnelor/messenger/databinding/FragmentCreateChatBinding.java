/*
 * Binds fragment_create_chat: bind finds the included input bar, the list, the toolbar and the tag
 * field one after another and builds the holder only when all are present. The input bar is bound
 * through LayoutChatInputBinding.bind, so its ten views are checked as part of this bind and
 * belong to the same view tree. inflate builds the layout and then relies on bind.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.core.widget.CoubToolbar;
import com.evnelor.core.widget.tagView.TagsFlowLayout;
import com.evnelor.messenger.R;
import com.evnelor.messenger.databinding.LayoutChatInputBinding;

/**
 * Views of fragment_create_chat: the toolbar, the channels picked so far (tags) with the search they are typed into, the results and the first message's input.
 */
public final class FragmentCreateChatBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutChatInputBinding inputBar;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final TagsFlowLayout userInput;

  private FragmentCreateChatBinding(@NonNull LinearLayout rootView, @NonNull LayoutChatInputBinding inputBar, @NonNull RecyclerView recycler, @NonNull CoubToolbar toolbar, @NonNull TagsFlowLayout userInput) {
    this.rootView = rootView;
    this.inputBar = inputBar;
    this.recycler = recycler;
    this.toolbar = toolbar;
    this.userInput = userInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; the root joins the parent only through addView
    // in the attachToParent branch.
    View root = inflater.inflate(R.layout.fragment_create_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateChatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inputBar;
      // The include's root is found under the include's id; LayoutChatInputBinding.bind then
      // checks its own ten views and throws with the first missing one's name before recycler,
      // toolbar or userInput are looked up.
      View inputBar_ = ViewBindings.findChildViewById(rootView, id);
      if (inputBar_ == null) {
        break missingId;
      }
      LayoutChatInputBinding inputBar = LayoutChatInputBinding.bind(inputBar_);

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.userInput;
      // findChildViewById is generic, so the type is checked when the result is assigned: a view
      // with this id that is not a TagsFlowLayout throws ClassCastException rather than taking the
      // missing-view path.
      TagsFlowLayout userInput = ViewBindings.findChildViewById(rootView, id);
      if (userInput == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to pass.
      return new FragmentCreateChatBinding((LinearLayout) rootView, inputBar, recycler, toolbar, userInput);
    }
    // The id left over from the failed lookup becomes a resource name, so a layout without a
    // toolbar gives a message that ends in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
