/*
 * Wraps a ConstraintLayout root that contains a BottomBarView and a CoordinatorLayout, and exposes
 * both as fields. bind finds the bottom bar first, then the container. It throws a
 * NullPointerException naming whichever ID is missing first.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.android.ui.widget.BottomBarView;

public final class MainScreenBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BottomBarView bottomBar;

  @NonNull
  public final CoordinatorLayout container;

  public MainScreenBinding2(@NonNull ConstraintLayout rootView,
      @NonNull BottomBarView bottomBar, @NonNull CoordinatorLayout container) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.container = container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainScreenBinding2 bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottomBar;
      BottomBarView bottomBar = ViewBindings.findChildViewById(rootView, R.id.bottomBar);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.container;
      CoordinatorLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      // The root is cast only after both children are found. A root of another type therefore
      // raises ClassCastException instead of the missing-view error, and only when every child is
      // present.
      return new MainScreenBinding2((ConstraintLayout) rootView, bottomBar, container);
    }
    // getResourceName turns the integer ID of the failed lookup into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
