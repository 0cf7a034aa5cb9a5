/*
 * Wraps the root of bottom_sheet_select_channels with its list, progress indicator and action
 * button as typed fields. The two inflate overloads create the view and hand it to bind. bind is
 * the only path to an instance and fails unless all three children are found.
 */
package com.evnelor.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for layout bottom_sheet_select_channels.
 */
public final class BottomSheetMelvoNiaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton actionButton;

  /**
   * Private: bind calls it only after every lookup has returned a view.
   */
  private BottomSheetMelvoNiaBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView, @NonNull ProgressBar progressBar, @NonNull MaterialButton actionButton) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.progressBar = progressBar;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetMelvoNiaBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so with no parent the root's XML layout parameters are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetMelvoNiaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; addView does it when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_select_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetMelvoNiaBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it names the view that was not found;
    // lookups stop at the first miss.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new BottomSheetMelvoNiaBinding((LinearLayout) rootView, recyclerView, progressBar, actionButton);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
