/*
 * Gives typed access to fragment_upload_video_error: a ConstraintLayout root holding a
 * CoubToolbar, a description label and a choose-again button. inflate creates the layout without
 * attaching it, adds it to the parent only when asked, and passes the root to bind, which finds
 * the three views by id and builds the binding.
 */
package com.evnelor.android.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.editor.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Views of layout fragment_upload_video_error.
 */
public final class FragmentUploadVideoErrorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final TextView descriptionLabel;

  @NonNull
  public final MaterialButton chooseAgainButton;

  private FragmentUploadVideoErrorBinding(@NonNull ConstraintLayout rootView, @NonNull CoubToolbar toolbar, @NonNull TextView descriptionLabel, @NonNull MaterialButton chooseAgainButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.descriptionLabel = descriptionLabel;
    this.chooseAgainButton = chooseAgainButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadVideoErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadVideoErrorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upload_video_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadVideoErrorBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, then description, then button; the first null breaks out of the block,
    // so later views are not searched and only that first id appears in the exception. For
    // example, if both descriptionLabel and chooseAgainButton were absent, the message would name
    // descriptionLabel only.
    missingId: {
      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.descriptionLabel;
      TextView descriptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLabel == null) {
        break missingId;
      }

      id = R.id.chooseAgainButton;
      MaterialButton chooseAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (chooseAgainButton == null) {
        break missingId;
      }

      return new FragmentUploadVideoErrorBinding((ConstraintLayout) rootView, toolbar, descriptionLabel, chooseAgainButton);
    }
    // getResourceName gives the package-qualified name in the form package:id/entry, so the
    // NullPointerException says which view the layout lacks rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
