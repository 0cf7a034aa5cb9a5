/*
 * Holds a single UploadLinkView found under a ConstraintLayout root. bind throws a
 * NullPointerException naming the view's resource if it is absent, and otherwise wraps both views.
 */
package app.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.upload.resources.ViewIds;

import com.evnelor.android.editor.presentation.widget.UploadLinkView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class UploadLinkBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final UploadLinkView uploadLinkView;

    public UploadLinkBinding(
        ConstraintLayout rootView,
        UploadLinkView uploadLinkView
    ) {
        this.rootView = rootView;
        this.uploadLinkView = uploadLinkView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With only one required view there is no labelled block. The null check throws directly, and
     * the root is cast only after the lookup succeeds.
     */
    public static UploadLinkBinding bind(View rootView) {
        int viewId;
        viewId = ViewIds.uploadLinkView;
        UploadLinkView uploadLinkView = ViewBindings.findChildViewById(rootView, viewId);
        if (uploadLinkView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
        }

        return new UploadLinkBinding(
            (ConstraintLayout) rootView,
            uploadLinkView
        );
    }
}
