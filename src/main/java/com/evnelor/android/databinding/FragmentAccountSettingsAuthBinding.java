/*
 * Wraps fragment_account_settings_auth, a FrameLayout root holding one SocialLinkBtn found by
 * R.id.button. inflate forwards the new root to bind, which throws if that view is absent and
 * otherwise builds the binding.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import com.evnelor.android.ui.common.SocialLinkBtn;

/**
 * Binding for layout fragment_account_settings_auth.
 */
public final class FragmentAccountSettingsAuthBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SocialLinkBtn button;

  private FragmentAccountSettingsAuthBinding(@NonNull FrameLayout rootView, @NonNull SocialLinkBtn button) {
    this.rootView = rootView;
    this.button = button;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountSettingsAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_account_settings_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountSettingsAuthBinding bind(@NonNull View rootView) {
    // The search covers only views below rootView, so a root that itself carries R.id.button does
    // not match, and a root that is not a ViewGroup never finds anything.
    SocialLinkBtn button = ViewBindings.findChildViewById(rootView, R.id.button);
    if (button == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.button)));
    }
    // Reached only once the button was found; the cast fails with ClassCastException unless the
    // root is a FrameLayout.
    return new FragmentAccountSettingsAuthBinding((FrameLayout) rootView, button);
  }
}
