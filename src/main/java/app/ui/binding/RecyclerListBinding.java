/*
 * Binds a LinearLayout list screen: a RecyclerView, a ProgressBar, and an empty-state layout
 * wrapped by RootFrameBinding. bind finds the empty layout first and binds it, then finds the
 * progress bar and the recycler, throwing with the first id that has no view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * Nested binding built from the view with id R.id.emptyLayout.
   */
  @NonNull
  public final RootFrameBinding emptyLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerListBinding(@NonNull LinearLayout rootLayout,
      @NonNull RootFrameBinding emptyLayout, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.emptyLayout = emptyLayout;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id;
    // A missing view leaves the block and ends in the exception below.
    missingId: {
      id = R.id.emptyLayout;
      View emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }
      // RootFrameBinding.bind runs before the progress and recycler lookups, so a failure inside
      // the empty layout surfaces first.
      RootFrameBinding binding_emptyLayout = RootFrameBinding.bind(emptyLayout);

      // The ids progress and recycler differ from the field names progressBar and recyclerView.
      id = R.id.progress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast last; a root that is not a LinearLayout throws ClassCastException.
      return new RecyclerListBinding((LinearLayout) rootView, binding_emptyLayout, progressBar,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
