/*
 * Gives typed access to a FrameLayout-rooted screen holding a swipe-to-refresh list, a progress
 * bar and an included empty-state layout. The bind method finds the four required children by id
 * in a fixed order and wraps the empty-state view in RootFrameBinding. It then hands every
 * reference to the constructor, which stores them unchanged in public final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;

public final class EmptyRefreshBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Held as a nested binding built from the view found under the emptyLayout id, not as that raw
   * view.
   */
  @NonNull
  public final RootFrameBinding emptyLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  public EmptyRefreshBinding(@NonNull final FrameLayout rootView,
      @NonNull final RootFrameBinding emptyLayout, @NonNull final ProgressBar progressBar,
      @NonNull final RecyclerView recyclerView, @NonNull final SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Stops at the first child whose lookup returns null, and id then names that child for the
   * error. For instance, with emptyLayout and progressBar present but recyclerView absent, the
   * message names recyclerView and refreshLayout is never searched.
   */
  @NonNull
  public static EmptyRefreshBinding bind(@NonNull final View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.emptyLayout;
      final View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so its own failure is raised first.
      final RootFrameBinding binding_emptyLayout = RootFrameBinding.bind(emptyLayout);

      id = R.id.progressBar;
      final ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      final SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root; any other root type throws ClassCastException.
      return new EmptyRefreshBinding((FrameLayout) rootView, binding_emptyLayout, progressBar,
          recyclerView, refreshLayout);
    }
    // Only a break reaches this point, so id always holds the id that failed.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
