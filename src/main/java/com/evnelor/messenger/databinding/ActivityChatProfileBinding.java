/*
 * Binds one activity_chat_profile tree, including two nested bindings. bind looks up the app bar,
 * then the header and the tab content, which it hands to their own bind methods, then the toolbar
 * views. It stops with a NullPointerException at the first id it cannot find.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.messenger.R;
import com.evnelor.messenger.databinding.ContentChatProfileBinding;
import com.evnelor.messenger.databinding.HeaderChatProfileBinding;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Views of activity_chat_profile: the collapsing header, the member pages under it and the toolbar over both (back, the title that fades in, the settings button).
 */
public final class ActivityChatProfileBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * profileHeader and tabsPager are bindings of included layouts, so their children are reached
   * through them rather than as fields here.
   */
  @NonNull
  public final HeaderChatProfileBinding profileHeader;

  @NonNull
  public final ContentChatProfileBinding tabsPager;

  /**
   * toolbarBackground is held as a plain View, so any view type with that id is accepted.
   */
  @NonNull
  public final View toolbarBackground;

  @NonNull
  public final ImageButton backBtn;

  @NonNull
  public final LinearLayout toolbarTitleContainer;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView membersCountView;

  @NonNull
  public final ImageButton requisitesView;

  private ActivityChatProfileBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appbar, @NonNull HeaderChatProfileBinding profileHeader, @NonNull ContentChatProfileBinding tabsPager, @NonNull View toolbarBackground, @NonNull ImageButton backBtn, @NonNull LinearLayout toolbarTitleContainer, @NonNull TextView toolbarTitle, @NonNull TextView membersCountView, @NonNull ImageButton requisitesView) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.profileHeader = profileHeader;
    this.tabsPager = tabsPager;
    this.toolbarBackground = toolbarBackground;
    this.backBtn = backBtn;
    this.toolbarTitleContainer = toolbarTitleContainer;
    this.toolbarTitle = toolbarTitle;
    this.membersCountView = membersCountView;
    this.requisitesView = requisitesView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Adding the root by hand after an unattached inflate keeps bind working on the layout root,
    // which an attached inflate would not return.
    View root = inflater.inflate(R.layout.activity_chat_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatProfileBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the id tried,
    // which the message below turns into a name.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      id = R.id.profileHeader;
      // The include is found as a plain View first, so a missing include reports profileHeader
      // here before any nested binding runs.
      View profileHeader_ = ViewBindings.findChildViewById(rootView, id);
      if (profileHeader_ == null) {
        break missingId;
      }
      HeaderChatProfileBinding profileHeader = HeaderChatProfileBinding.bind(profileHeader_);

      id = R.id.tabsPager;
      View tabsPager_ = ViewBindings.findChildViewById(rootView, id);
      if (tabsPager_ == null) {
        break missingId;
      }
      // ContentChatProfileBinding.bind then checks tabs and viewPager inside the include. It
      // throws its own NullPointerException naming whichever is missing, so errors can come from
      // there too.
      ContentChatProfileBinding tabsPager = ContentChatProfileBinding.bind(tabsPager_);

      id = R.id.toolbarBackground;
      View toolbarBackground = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBackground == null) {
        break missingId;
      }

      id = R.id.backBtn;
      ImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.toolbarTitleContainer;
      LinearLayout toolbarTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleContainer == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // membersCountView and requisitesView are looked up last; a layout missing both reports
      // membersCountView.
      id = R.id.membersCountView;
      TextView membersCountView = ViewBindings.findChildViewById(rootView, id);
      if (membersCountView == null) {
        break missingId;
      }

      id = R.id.requisitesView;
      ImageButton requisitesView = ViewBindings.findChildViewById(rootView, id);
      if (requisitesView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CoordinatorLayout; a different root type throws
      // ClassCastException here, after all lookups passed.
      return new ActivityChatProfileBinding((CoordinatorLayout) rootView, appbar, profileHeader, tabsPager, toolbarBackground, backBtn, toolbarTitleContainer, toolbarTitle, membersCountView, requisitesView);
    }
    // Resource names look like com.evnelor.messenger:id/backBtn, so the message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
