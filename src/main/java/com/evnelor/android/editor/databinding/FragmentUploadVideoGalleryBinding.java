/*
 * Gives typed access to fragment_upload_video_gallery: a ConstraintLayout root, a RecyclerView,
 * and an included layout exposed through its own PermissionRequestBinding. bind resolves the
 * include by id, binds it with PermissionRequestBinding.bind, then finds the RecyclerView; inflate
 * only adds creating and optionally attaching the root.
 */
package com.evnelor.android.editor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.binding.PermissionRequestBinding;
import com.evnelor.android.editor.R;

/**
 * Views of layout fragment_upload_video_gallery; permissionView is the included permission request.
 */
public final class FragmentUploadVideoGalleryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PermissionRequestBinding permissionView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentUploadVideoGalleryBinding(@NonNull ConstraintLayout rootView, @NonNull PermissionRequestBinding permissionView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.permissionView = permissionView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUploadVideoGalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_upload_video_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUploadVideoGalleryBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.permissionView;
      // The include is looked up as a plain View because its own binding class, not this one,
      // resolves the views inside it.
      View permissionView = ViewBindings.findChildViewById(rootView, id);
      if (permissionView == null) {
        break missingId;
      }
      // The included layout is bound as soon as it is found, before the RecyclerView lookup, so
      // that nested bind runs even if recyclerView then turns out to be absent and this method
      // throws.
      PermissionRequestBinding binding_permissionView = PermissionRequestBinding.bind(permissionView);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentUploadVideoGalleryBinding((ConstraintLayout) rootView, binding_permissionView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
