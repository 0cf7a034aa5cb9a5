/*
 * Binds a layout holding a toolbar and a nested content section. bind finds the content view under
 * Id.contentMain, passes it to SwipeListBinding.bind, then finds the toolbar. It throws a
 * NullPointerException naming the first id whose view is missing.
 */
package app.binding3;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.core.widget.CoubToolbar;

import resources.Id;

public final class ToolbarContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final SwipeListBinding content;

  @NonNull
  public final CoubToolbar toolbar;

  public ToolbarContentBinding(@NonNull ConstraintLayout root, @NonNull SwipeListBinding content,
      @NonNull CoubToolbar toolbar) {
    this.root = root;
    this.content = content;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToolbarContentBinding bind(@NonNull View rootView) {
    // The first required child that is missing ends the block and is reported below.
    int id;
    missingId: {
      id = Id.contentMain;
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      // This nested bind runs before the toolbar lookup, so any failure inside it comes before a
      // missing toolbar is noticed.
      SwipeListBinding binding_content = SwipeListBinding.bind(content);

      id = Id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a ConstraintLayout throws
      // ClassCastException.
      return new ToolbarContentBinding((ConstraintLayout) rootView, binding_content, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
