/*
 * Typed holder for a media picker layout: a ConstraintLayout root with six ActionItemView choices
 * and a Flow helper. bind() finds all seven children by id in a fixed order and throws at the
 * first one missing, naming its resource. No binding is ever built from a partial set of views.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.core.widget.ActionItemView;

import app.resources2.ViewIds;

public final class MediaPickerBinding implements ViewBinding {
    /**
     * bind() casts rootView to this type only after every child lookup succeeds.
     */
    @NonNull public final ConstraintLayout root;
    /**
     * Several fields are bound from ids with a Btn suffix or no suffix, such as
     * ViewIds.chooseFromGalleryBtn, so search the resources by those names rather than by field
     * name.
     */
    @NonNull public final ActionItemView chooseFromGalleryButton;
    @NonNull public final ActionItemView deleteButton;
    @NonNull public final Flow flow;
    @NonNull public final ActionItemView takeFromFacebookButton;
    @NonNull public final ActionItemView takeFromTwitterButton;
    @NonNull public final ActionItemView takeFromVkButton;
    @NonNull public final ActionItemView takePhotoButton;

    /**
     * All six ActionItemView parameters share one type, so only their position tells them apart;
     * bind() passes them in the same order as the fields.
     */
    public MediaPickerBinding(@NonNull ConstraintLayout root, @NonNull ActionItemView chooseFromGalleryButton,
                              @NonNull ActionItemView deleteButton, @NonNull Flow flow,
                              @NonNull ActionItemView takeFromFacebookButton,
                              @NonNull ActionItemView takeFromTwitterButton,
                              @NonNull ActionItemView takeFromVkButton,
                              @NonNull ActionItemView takePhotoButton) {
        this.root = root;
        this.chooseFromGalleryButton = chooseFromGalleryButton;
        this.deleteButton = deleteButton;
        this.flow = flow;
        this.takeFromFacebookButton = takeFromFacebookButton;
        this.takeFromTwitterButton = takeFromTwitterButton;
        this.takeFromVkButton = takeFromVkButton;
        this.takePhotoButton = takePhotoButton;
    }


    /**
     * Returns the root given to bind(), typed as ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    @NonNull
    public static MediaPickerBinding bind(@NonNull View rootView) {
        // e.g. if chooseFromGalleryBtn exists but deleteBtn does not, the error names deleteBtn
        // and the remaining five ids are never searched.
        int id = ViewIds.chooseFromGalleryBtn;
        ActionItemView chooseFromGalleryButton = ViewBindings.findChildViewById(rootView, id);
        if (chooseFromGalleryButton != null) {
            id = ViewIds.deleteBtn;
            ActionItemView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton != null) {
                // ViewIds.flow is also used by other bindings, but each bind() looks it up only
                // under its own rootView.
                id = ViewIds.flow;
                Flow flow = ViewBindings.findChildViewById(rootView, id);
                if (flow != null) {
                    id = ViewIds.takeFromFacebook;
                    ActionItemView takeFromFacebookButton = ViewBindings.findChildViewById(rootView, id);
                    if (takeFromFacebookButton != null) {
                        id = ViewIds.takeFromTwitter;
                        ActionItemView takeFromTwitterButton = ViewBindings.findChildViewById(rootView, id);
                        if (takeFromTwitterButton != null) {
                            id = ViewIds.takeFromVk;
                            ActionItemView takeFromVkButton = ViewBindings.findChildViewById(rootView, id);
                            if (takeFromVkButton != null) {
                                id = ViewIds.takePhotoBtn;
                                ActionItemView takePhotoButton = ViewBindings.findChildViewById(rootView, id);
                                if (takePhotoButton != null) {
                                    // Reached only when every child is non-null, which is what
                                    // lets all fields be @NonNull.
                                    return new MediaPickerBinding((ConstraintLayout) rootView,
                                            chooseFromGalleryButton, deleteButton, flow, takeFromFacebookButton,
                                            takeFromTwitterButton, takeFromVkButton, takePhotoButton);
                                }
                            }
                        }
                    }
                }
            }
        }
        // id is the last one assigned, which is the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
