/*
 * Gives typed access to a LinearLayout screen with a toolbar, a paged list inside a
 * swipe-to-refresh container, and an included empty-state layout bound through RootFrameBinding.
 * The bind method looks up the four required children by id in a fixed order. It throws a
 * NullPointerException naming the first one absent; otherwise the constructor stores every
 * reference in public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.android.ui.common.PagedListView;
import com.evnelor.core.widget.CoubToolbar;

public final class PagedListRefreshBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * A nested binding made from the view found under the emptyLayout id.
   */
  @NonNull
  public final RootFrameBinding emptyLayout;

  @NonNull
  public final PagedListView listView;

  @NonNull
  public final SwipeRefreshLayout refreshContainer;

  @NonNull
  public final CoubToolbar toolbar;

  public PagedListRefreshBinding(@NonNull final LinearLayout rootView,
      @NonNull final RootFrameBinding emptyLayout, @NonNull final PagedListView listView,
      @NonNull final SwipeRefreshLayout refreshContainer, @NonNull final CoubToolbar toolbar) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.listView = listView;
    this.refreshContainer = refreshContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The order is emptyLayout, listView, refreshContainer, toolbar. If listView is missing, the
   * nested empty-layout bind has already run, and the message names listView.
   */
  @NonNull
  public static PagedListRefreshBinding bind(@NonNull final View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.emptyLayout;
      final View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before the remaining lookups.
      final RootFrameBinding binding_emptyLayout = RootFrameBinding.bind(emptyLayout);

      id = R.id.listView;
      final PagedListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.refreshContainer;
      final SwipeRefreshLayout refreshContainer = ViewBindings.findChildViewById(rootView, id);
      if (refreshContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      final CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new PagedListRefreshBinding((LinearLayout) rootView, binding_emptyLayout, listView,
          refreshContainer, toolbar);
    }
    // Only reached after a break, so id names the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
