/*
 * Wraps the bottom_sheet_appeal_sensitive layout: a LinearLayout root with an ImageView close
 * button, a description TextView, a MaterialButton and a ProgressBar. inflate builds the tree and
 * bind resolves the four children once by ID. The first one not found stops bind with an exception
 * naming it. Callers use the fields directly, for instance to show the progress bar alongside the
 * action button.
 */
package com.evnelor.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding for layout bottom_sheet_appeal_sensitive.
 */
public final class BottomSheetIxbeRelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An ImageView here, not a MaterialButton as in the other bottom sheets, so only ImageView
   * methods are available on it.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final MaterialButton actionButton;

  @NonNull
  public final ProgressBar progressBar;

  private BottomSheetIxbeRelBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton, @NonNull TextView descriptionLabel, @NonNull MaterialButton actionButton, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.descriptionLabel = descriptionLabel;
    this.actionButton = actionButton;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetIxbeRelBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached-inflation shortcut: delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetIxbeRelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates bottom_sheet_appeal_sensitive, whose name differs from this class name;
    // attachToRoot false leaves attaching to the addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.bottom_sheet_appeal_sensitive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetIxbeRelBinding bind(@NonNull View rootView) {
    int id;
    // Order is closeButton, descriptionLabel, actionButton, progressBar. Example: if actionButton
    // is absent, id stays R.id.actionButton and progressBar is never searched.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }
      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }
      id = R.id.actionButton;
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }
      // Reached only when all four lookups succeed; the root must be a LinearLayout for the cast.
      return new BottomSheetIxbeRelBinding((LinearLayout) rootView, closeButton, descriptionLabel, actionButton, progressBar);
    }
    // The message carries the resource entry name of the ID still held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
