/*
 * Binds a gallery layout under a ConstraintLayout: a gallery container, an included
 * permission-request section, an image, a recycler list, a tab bar, a title and an upload link
 * view. bind finds each child by ID in order. For the permission section it finds the included
 * root by ID and hands it to PermissionRequestBinding.bind, storing the nested holder rather than
 * the raw view. A missing child ends the chain and throws with that child's resource name.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.resources.ViewIds;
import com.evnelor.android.editor.presentation.widget.EditorTabLayout;
import com.evnelor.android.editor.presentation.widget.UploadLinkView;

public final class GalleryBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final FrameLayout galleryLayout;
    /**
     * Holds a nested binding, not a view; its views are reached through it, and it is built from
     * the child found under ViewIds.permissionView.
     */
    public final PermissionRequestBinding permissionBinding;
    public final ImageView pipiraImage;
    public final RecyclerView recyclerView;
    public final EditorTabLayout tabLayout;
    public final TextView titleLabel;
    public final UploadLinkView uploadLinkView;

    public GalleryBinding(
            ConstraintLayout rootView,
            FrameLayout galleryLayout,
            PermissionRequestBinding permissionBinding,
            ImageView pipiraImage,
            RecyclerView recyclerView,
            EditorTabLayout tabLayout,
            TextView titleLabel,
            UploadLinkView uploadLinkView
    ) {
        this.rootView = rootView;
        this.galleryLayout = galleryLayout;
        this.permissionBinding = permissionBinding;
        this.pipiraImage = pipiraImage;
        this.recyclerView = recyclerView;
        this.tabLayout = tabLayout;
        this.titleLabel = titleLabel;
        this.uploadLinkView = uploadLinkView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Order: galleryLayout, permissionView, pipiraImage, recyclerView, tabLayout, titleLabel,
     * uploadLinkView.
     */
    public static GalleryBinding bind(View rootView) {
        int id;
        id = ViewIds.galleryLayout;
        FrameLayout galleryLayout = (FrameLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (galleryLayout != null) {
            // The ID here is permissionView, which does not match the field name; the lookup gives
            // the included section's root view.
            id = ViewIds.permissionView;
            View permissionView = androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (permissionView != null) {
                // Runs before the remaining lookups, so whatever PermissionRequestBinding.bind
                // does about its own children happens before pipiraImage and the rest are checked.
                // This call does not change id.
                PermissionRequestBinding permissionBinding = PermissionRequestBinding.bind(permissionView);
                id = ViewIds.pipiraImage;
                ImageView pipiraImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (pipiraImage != null) {
                    id = ViewIds.recyclerView;
                    RecyclerView recyclerView = (RecyclerView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = ViewIds.tabLayout;
                        EditorTabLayout tabLayout = (EditorTabLayout) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (tabLayout != null) {
                            id = ViewIds.titleLabel;
                            TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                            if (titleLabel != null) {
                                id = ViewIds.uploadLinkView;
                                UploadLinkView uploadLinkView = (UploadLinkView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                                if (uploadLinkView != null) {
                                    return new GalleryBinding(
                                            (ConstraintLayout) rootView,
                                            galleryLayout,
                                            permissionBinding,
                                            pipiraImage,
                                            recyclerView,
                                            tabLayout,
                                            titleLabel,
                                            uploadLinkView
                                    );
                                }
                            }
                        }
                    }
                }
            }
        }
        // For instance, if permissionView is absent, id is ViewIds.permissionView and the nested
        // bind is never called.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
