/*
 * Pairs a LinearLayout root with a FrameLayout container and a toolbar widget below it. bind looks
 * up the container first and the toolbar second, so a layout lacking both reports the container
 * id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;

public final class ContainerToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CoubToolbar toolbar;

  /**
   * Stores the three references as given, with no null checks beyond the annotations.
   */
  public ContainerToolbarBinding(@NonNull LinearLayout rootLayout, @NonNull FrameLayout container,
      @NonNull CoubToolbar toolbar) {
    this.rootLayout = rootLayout;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContainerToolbarBinding bind(@NonNull View rootView) {
    int id;
    // A missing view leaves the block and ends in the exception below.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The LinearLayout cast follows both lookups; a root of another type throws
      // ClassCastException here.
      return new ContainerToolbarBinding((LinearLayout) rootView, container, toolbar);
    }
    // Names whichever of the two ids was recorded last before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
