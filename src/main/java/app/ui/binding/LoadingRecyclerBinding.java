/*
 * Gives typed access to a ConstraintLayout screen with a loading spinner, a list, a toolbar and an
 * included bottom bar bound through ActionBarBinding. The bind method searches for each required
 * child by id in a fixed order. It stops with a NullPointerException naming the first child that
 * is absent; otherwise it builds the binding, whose constructor only stores the references.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;

public final class LoadingRecyclerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A nested binding, so the bottom bar's own views are reached through it rather than through
   * fields here.
   */
  @NonNull
  public final ActionBarBinding storyBottomBar;

  @NonNull
  public final CoubToolbar toolbar;

  public LoadingRecyclerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ProgressBar loadingView, @NonNull final RecyclerView recyclerView,
      @NonNull final ActionBarBinding storyBottomBar, @NonNull final CoubToolbar toolbar) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.storyBottomBar = storyBottomBar;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run loadingView, recyclerView, storyBottomBar, then toolbar. The first null result
   * ends the labeled block with id still set to that child's id.
   */
  @NonNull
  public static LoadingRecyclerBinding bind(@NonNull final View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.loadingView;
      final ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      final RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.storyBottomBar;
      final View storyBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (storyBottomBar == null) {
        break missingId;
      }
      // This nested bind runs before the toolbar lookup, so any exception it raises surfaces even
      // if the toolbar is also missing.
      final ActionBarBinding binding_storyBottomBar = ActionBarBinding.bind(storyBottomBar);

      id = R.id.toolbar;
      final CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new LoadingRecyclerBinding((ConstraintLayout) rootView, loadingView, recyclerView,
          binding_storyBottomBar, toolbar);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
