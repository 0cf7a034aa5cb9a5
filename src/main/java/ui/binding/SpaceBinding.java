/*
 * The space list item has no children worth binding, so the same root view is stored as both
 * rootView and space. inflate builds it from list_item_space and adds it to the parent only when
 * asked.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.LayoutIds;
import androidx.viewbinding.ViewBinding;

public final class SpaceBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final View space;

  public SpaceBinding(@NonNull View rootView, @NonNull View space) {
    this.rootView = rootView;
    this.space = space;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SpaceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.list_item_space, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpaceBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this check is what rejects a null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is made, so any View type can serve as the spacer.
    return new SpaceBinding(rootView, rootView);
  }
}
