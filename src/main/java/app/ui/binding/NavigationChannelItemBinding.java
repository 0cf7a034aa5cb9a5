/*
 * Inflates and binds a list item showing an avatar image, a name and a radio-button selection
 * indicator, rooted at a ConstraintLayout. The inflate method builds the view from its layout
 * resource and passes it straight to bind. bind looks up the three children by id and throws a
 * NullPointerException naming the first one missing. Callers then use the stored public final
 * fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class NavigationChannelItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final AppCompatRadioButton selectionIndicator;

  public NavigationChannelItemBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView avatarImageView, @NonNull final TextView nameTextView,
      @NonNull final AppCompatRadioButton selectionIndicator) {
    this.rootView = rootView;
    this.avatarImageView = avatarImageView;
    this.nameTextView = nameTextView;
    this.selectionIndicator = selectionIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes parent to the inflater with attach set to false, so the new root gets layout params
   * from the parent without being added. The root is added explicitly only when attachToParent is
   * true, which requires a non-null parent.
   */
  @NonNull
  public static NavigationChannelItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.list_item_navigation_view_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding right after inflation means a layout lacking any required child fails here, before
    // the caller receives the view.
    return NavigationChannelItemBinding.bind(root);
  }

  /**
   * Each lookup records its id before searching. If avatarImageView is found but nameTextView is
   * not, the break leaves id on nameTextView, the message names it, and selectionIndicator is
   * never searched.
   */
  @NonNull
  public static NavigationChannelItemBinding bind(@NonNull final View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.avatarImageView;
      // A view with this id but a different class throws ClassCastException at this assignment,
      // because the result type is inferred from the variable.
      final ShapeableImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.nameTextView;
      final TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.selectionIndicator;
      final AppCompatRadioButton selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException.
      return new NavigationChannelItemBinding((ConstraintLayout) rootView, avatarImageView,
          nameTextView, selectionIndicator);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
