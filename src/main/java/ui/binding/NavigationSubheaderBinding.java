/*
 * The navigation subheader layout is a single TextView, so the root itself serves as the label and
 * no child lookup is done. inflate builds it from list_item_navigation_subheader, and bind just
 * casts the root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.LayoutIds;
import androidx.viewbinding.ViewBinding;

public final class NavigationSubheaderBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView label;

  public NavigationSubheaderBinding(@NonNull TextView rootView, @NonNull TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationSubheaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.list_item_navigation_subheader, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationSubheaderBinding bind(@NonNull View rootView) {
    // With no child lookup to fail, this explicit check is what rejects a null root, which the
    // annotation alone does not stop.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Root and label are the same object. A root that is not a TextView throws ClassCastException
    // here.
    TextView label = (TextView) rootView;

    return new NavigationSubheaderBinding((TextView) rootView, label);
  }
}
