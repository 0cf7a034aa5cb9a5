/*
 * Gives typed access to fragment_upload_video_progress: a ConstraintLayout root with a
 * CoubToolbar, a VideoView, a ProgressBar and a cancel button. The one-argument inflate delegates
 * to the three-argument one with no parent; that one inflates unattached, adds the root to the
 * parent when attachToParent is set, and returns bind's result. bind checks the four views in
 * order and throws on the first it cannot find.
 */
package com.evnelor.android.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.VideoView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.evnelor.android.editor.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;

/**
 * Views of layout fragment_upload_video_progress.
 */
public final class FragmentUploadVideoProgressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CoubToolbar toolbar;

  @NonNull
  public final VideoView videoView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton cancelButton;

  private FragmentUploadVideoProgressBinding(@NonNull ConstraintLayout rootView, @NonNull CoubToolbar toolbar, @NonNull VideoView videoView, @NonNull ProgressBar progressBar, @NonNull MaterialButton cancelButton) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.videoView = videoView;
    this.progressBar = progressBar;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadVideoProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null and false returns the root detached, with no layout params from a container;
    // the caller has to add it to a view hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUploadVideoProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with true would make inflate return the parent instead of the layout's root, which
    // bind could not use as this layout's root; attaching is therefore done separately by addView.
    View root = inflater.inflate(R.layout.fragment_upload_video_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadVideoProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // All four views are non-null at this point, and the fields are final, so the binding keeps
      // these exact view instances for its whole lifetime.
      return new FragmentUploadVideoProgressBinding((ConstraintLayout) rootView, toolbar, videoView, progressBar, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
