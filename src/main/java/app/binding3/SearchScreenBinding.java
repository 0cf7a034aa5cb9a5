/*
 * Binds a search screen rooted in a ConstraintLayout: a back button, a progress bar, a results
 * recycler, a search field and a toolbar container. bind resolves them by id in that order and
 * hands them to the constructor. The first absent id makes it throw a NullPointerException with
 * that id's resource name, and getRoot returns the root.
 */
package app.binding3;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evnelor.core.widget.SearchView;

import resources.Id;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class SearchScreenBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton navigateBackButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recycler;

  /**
   * This SearchView is the core widget type imported above, not the platform or appcompat
   * SearchView.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ConstraintLayout toolbar;

  public SearchScreenBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageButton navigateBackButton,
      @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recycler,
      @NonNull SearchView searchView,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.navigateBackButton = navigateBackButton;
    this.progressBar = progressBar;
    this.recycler = recycler;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * id is reassigned before each lookup so the code after the labeled block knows which one
   * failed. For example, if recycler is missing, searchView and toolbar are never looked up, and
   * the message names the resource for Id.recycler.
   */
  @NonNull
  public static SearchScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id.navigateBackButton;
      ImageButton navigateBackButton = ViewBindings.findChildViewById(rootView, id);
      if (navigateBackButton == null) {
        break missingId;
      }

      id = Id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = Id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = Id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = Id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException for any other root type.
      return new SearchScreenBinding((ConstraintLayout) rootView, navigateBackButton, progressBar,
          recycler, searchView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
