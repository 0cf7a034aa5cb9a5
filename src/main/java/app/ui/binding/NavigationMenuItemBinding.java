/*
 * Holds typed references to the icon, title and counter views of the navigation_menu_item layout,
 * whose root must be a ConstraintLayout. Either inflate method builds the view tree and passes its
 * root to bind, which looks up the three children by id. bind also works on a view inflated
 * elsewhere. The first child that can't be found stops it with a NullPointerException naming that
 * id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;

/**
 * Binding for layout navigation_menu_item.
 */
public final class NavigationMenuItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView counterView;

  private NavigationMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView, @NonNull TextView titleView, @NonNull TextView counterView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.titleView = titleView;
    this.counterView = counterView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated without attaching, so parent only supplies its layout params, and is
    // then added by hand; attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.navigation_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left at the first missing child, and id still holds that child's id
    // for the message below; for example, with the icon present but no title, id is R.id.titleView
    // when the block ends.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.counterView;
      TextView counterView = ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }
      // The cast is unchecked, so a root that is not a ConstraintLayout throws ClassCastException
      // here.
      return new NavigationMenuItemBinding((ConstraintLayout) rootView, iconView, titleView, counterView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
