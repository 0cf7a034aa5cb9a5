/*
 * Wraps a layout whose root is itself a RecyclerView, exposing that one view as both rootView and
 * recyclerView.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class RecyclerViewBinding implements ViewBinding {
  @NonNull
  public final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  public RecyclerViewBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    // Without this check the casts below would accept null and leave both fields null; here the
    // message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child search happens; a root of another type throws ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new RecyclerViewBinding((RecyclerView) rootView, recyclerView);
  }
}
