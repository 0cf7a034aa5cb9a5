/*
 * Binds a list row that shows an avatar and a title in a LinearLayout. inflate creates the row
 * from R.layout.list_item_settings_channel and hands it to bind. bind finds the avatar, then the
 * title, and throws a NullPointerException naming the first missing ID. The avatar comes from
 * R.id.avatarImageView and the title from R.id.titleTextView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class SettingsChannelItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ShapeableImageView avatarImage;

  @NonNull
  public final TextView titleLabel;

  public SettingsChannelItemBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeableImageView avatarImage, @NonNull TextView titleLabel) {
    this.rootView = rootView;
    this.avatarImage = avatarImage;
    this.titleLabel = titleLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsChannelItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from the
    // parent without adding the view; the explicit addView below attaches it only when asked.
    // parent must be non-null when attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.list_item_settings_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsChannelItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatarImageView;
      ShapeableImageView avatarImage = ViewBindings.findChildViewById(rootView, R.id.avatarImageView);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, R.id.titleTextView);
      if (titleLabel == null) {
        break missingId;
      }

      return new SettingsChannelItemBinding((LinearLayout) rootView, avatarImage, titleLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
