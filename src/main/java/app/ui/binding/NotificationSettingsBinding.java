/*
 * Binds a settings screen whose ConstraintLayout root holds two ContentSettingsItemView rows, a
 * title label and a toolbar. bind looks up the new-comments row, the replies row, the title and
 * the toolbar in that order. It throws a NullPointerException naming the first ID it cannot find.
 * On success it casts the root and passes all four views to the constructor, whose public final
 * fields are how callers reach them.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.android.settings.contentsettings.ContentSettingsItemView;
import com.evnelor.core.widget.CoubToolbar;

public final class NotificationSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Both rows share the ContentSettingsItemView type and differ only by the ID they are found
   * under, newCommentsItemView or repliesItemView. Swapping those IDs in the layout would still
   * bind, but each field would point at the other row.
   */
  @NonNull
  public final ContentSettingsItemView newCommentsItemView;

  @NonNull
  public final ContentSettingsItemView repliesItemView;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final CoubToolbar toolbar;

  public NotificationSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ContentSettingsItemView newCommentsItemView,
      @NonNull ContentSettingsItemView repliesItemView, @NonNull TextView titleLabel,
      @NonNull CoubToolbar toolbar) {
    this.rootView = rootView;
    this.newCommentsItemView = newCommentsItemView;
    this.repliesItemView = repliesItemView;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so its last value survives the break and feeds the error
    // message.
    int id;
    missingId: {
      id = R.id.newCommentsItemView;
      ContentSettingsItemView newCommentsItemView = ViewBindings.findChildViewById(rootView, R.id.newCommentsItemView);
      if (newCommentsItemView == null) {
        break missingId;
      }

      id = R.id.repliesItemView;
      ContentSettingsItemView repliesItemView = ViewBindings.findChildViewById(rootView, R.id.repliesItemView);
      if (repliesItemView == null) {
        break missingId;
      }

      id = R.id.titleLabel;
      TextView titleLabel = ViewBindings.findChildViewById(rootView, R.id.titleLabel);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
      if (toolbar == null) {
        break missingId;
      }

      return new NotificationSettingsBinding((ConstraintLayout) rootView, newCommentsItemView,
          repliesItemView, titleLabel, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
