/*
 * Binds a picker layout under a ConstraintLayout root: a tab bar, a recycler list, a recent-items
 * container with its header, an image, a title, an upload link view and a choose button. bind
 * looks up all eight children in a fixed order, each nested under the previous null check. It
 * either builds the holder or throws naming the first missing ID. Callers then reach the views
 * through the public final fields and the root through getRoot.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.resources.ViewIds;
import com.evnelor.android.editor.presentation.widget.EditorTabLayout;
import com.evnelor.android.editor.presentation.widget.UploadLinkView;
import com.google.android.material.button.MaterialButton;

public final class EditorPickerBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final MaterialButton chooseButton;
    public final ImageView pipiraImage;
    public final TextView recentHeaderLabel;
    /**
     * Only the container itself is bound here; its own children are not referenced by this holder.
     */
    public final LinearLayoutCompat recentLayout;
    public final RecyclerView recyclerView;
    public final EditorTabLayout tabLayout;
    public final TextView titleLabel;
    public final UploadLinkView uploadLinkView;

    public EditorPickerBinding(
            ConstraintLayout rootView,
            MaterialButton chooseButton,
            ImageView pipiraImage,
            TextView recentHeaderLabel,
            LinearLayoutCompat recentLayout,
            RecyclerView recyclerView,
            EditorTabLayout tabLayout,
            TextView titleLabel,
            UploadLinkView uploadLinkView
    ) {
        this.rootView = rootView;
        this.chooseButton = chooseButton;
        this.pipiraImage = pipiraImage;
        this.recentHeaderLabel = recentHeaderLabel;
        this.recentLayout = recentLayout;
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
     * Eight lookups run in the order chooseButton, pipiraImage, recentHeaderLabel, recentLayout,
     * recyclerView, tabLayout, titleLabel, uploadLinkView. findChildViewById returns null when no
     * child carries the ID, which sends control to the throw at the end.
     */
    public static EditorPickerBinding bind(View rootView) {
        // Reassigned before each lookup so the error path knows which ID failed.
        int id;
        id = ViewIds.chooseButton;
        MaterialButton chooseButton = (MaterialButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (chooseButton != null) {
            id = ViewIds.pipiraImage;
            ImageView pipiraImage = (ImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (pipiraImage != null) {
                id = ViewIds.recentHeaderLabel;
                TextView recentHeaderLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (recentHeaderLabel != null) {
                    id = ViewIds.recentLayout;
                    LinearLayoutCompat recentLayout = (LinearLayoutCompat) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (recentLayout != null) {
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
                                        // Reached only with all eight views non-null, so every
                                        // field of the result is non-null. The root cast to
                                        // ConstraintLayout fails with ClassCastException if the
                                        // layout's root is another type.
                                        return new EditorPickerBinding(
                                                (ConstraintLayout) rootView,
                                                chooseButton,
                                                pipiraImage,
                                                recentHeaderLabel,
                                                recentLayout,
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
        }
        // id keeps the value of the failed lookup. For example, with recyclerView absent the
        // message names that resource, and no later view such as tabLayout is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
