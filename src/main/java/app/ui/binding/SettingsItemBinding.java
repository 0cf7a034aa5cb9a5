/*
 * Wraps a list item whose root view is itself a SettingsItemView, with no child lookups. The
 * inflate method builds the view from its layout resource and hands it to bind, which casts the
 * root and stores it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnelor.android.R;
import com.evnelor.android.settings.SettingsItemView;

public final class SettingsItemBinding implements ViewBinding {
  @NonNull
  public final SettingsItemView rootView;

  public SettingsItemBinding(@NonNull final SettingsItemView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SettingsItemView getRoot() {
    return rootView;
  }

  /**
   * The parent supplies layout params while attach stays false. The root is added explicitly only
   * when attachToParent is true, which requires a non-null parent.
   */
  @NonNull
  public static SettingsItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.list_item_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return SettingsItemBinding.bind(root);
  }

  @NonNull
  public static SettingsItemBinding bind(@NonNull final View rootView) {
    // Guards the root explicitly, since this bind has no child lookups that would fail first on a
    // null view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast requires the root to be a SettingsItemView; any other view type throws
    // ClassCastException.
    return new SettingsItemBinding((SettingsItemView) rootView);
  }
}
