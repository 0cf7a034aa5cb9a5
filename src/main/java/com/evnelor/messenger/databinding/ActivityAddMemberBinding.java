/*
 * Gives typed access to one activity_add_member tree. inflate builds the tree and hands it to
 * bind, which looks up each child by id and throws a NullPointerException naming the first id not
 * found. The root is kept as the LinearLayout returned by getRoot.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SearchView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.messenger.R;

/**
 * Views of activity_add_member: the back button, the search field whose query finds channels to add, and the list of channels found.
 */
public final class ActivityAddMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton navigateBackButton;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final RecyclerView recycler;

  private ActivityAddMemberBinding(@NonNull LinearLayout rootView, @NonNull ImageButton navigateBackButton, @NonNull SearchView searchView, @NonNull RecyclerView recycler) {
    this.rootView = rootView;
    this.navigateBackButton = navigateBackButton;
    this.searchView = searchView;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddMemberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes from the XML are not turned into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards means bind always receives the layout root, not
    // the parent. attachToParent true with a null parent throws when addView is called.
    View root = inflater.inflate(R.layout.activity_add_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddMemberBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and left there on a break, so the code after this block knows
    // which lookup failed.
    missingId: {
      id = R.id.navigateBackButton;
      ImageButton navigateBackButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateBackButton == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new ActivityAddMemberBinding((LinearLayout) rootView, navigateBackButton, searchView, recycler);
    }
    // getResourceName yields the package:type/name form, e.g. com.evnelor.messenger:id/searchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
