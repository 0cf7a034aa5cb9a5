/*
 * Binds fragment_join_request_list: bind finds the toolbar and the included list, binds the
 * include through LayoutSwipeRecyclerBinding.bind, and returns a holder only when both are there.
 * The nested holder wraps the very view found under the content id, so content.getRoot() and
 * content.swipeRefresh are that included view.
 */
package com.evnelor.messenger.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.core.widget.CoubToolbar;
import com.evnelor.messenger.R;
import com.evnelor.messenger.databinding.LayoutSwipeRecyclerBinding;

/**
 * Views of fragment_join_request_list: the toolbar with the back button and the pulled-to-refresh list of requests.
 */
public final class FragmentJoinRequestListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final LayoutSwipeRecyclerBinding content;

  private FragmentJoinRequestListBinding(@NonNull LinearLayout rootView, @NonNull CoubToolbar toolbar, @NonNull LayoutSwipeRecyclerBinding content) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentJoinRequestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentJoinRequestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is sized from the parent's layout params but added to it only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_join_request_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentJoinRequestListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.content;
      // The include's root has the id content, so LayoutSwipeRecyclerBinding.bind gets that view
      // as its root; the root must be a SwipeRefreshLayout holding a recyclerView, or the nested
      // bind throws.
      View content_ = ViewBindings.findChildViewById(rootView, id);
      if (content_ == null) {
        break missingId;
      }
      LayoutSwipeRecyclerBinding content = LayoutSwipeRecyclerBinding.bind(content_);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentJoinRequestListBinding((LinearLayout) rootView, toolbar, content);
    }
    // id still holds the lookup that failed, so a layout without toolbar reports id/toolbar, even
    // if content is absent as well.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
