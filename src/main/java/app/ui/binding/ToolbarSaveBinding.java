/*
 * Binds a ConstraintLayout that carries a toolbar and a save button. bind finds coubToolbar and
 * then saveButton among the root's descendants and returns a binding only when both exist.
 * Otherwise it throws a NullPointerException carrying the missing ID's resource name.
 */
package app.ui.binding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;

public final class ToolbarSaveBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final CoubToolbar coubToolbar;

    public final MaterialButton saveButton;

    public ToolbarSaveBinding(ConstraintLayout rootView,
            CoubToolbar coubToolbar, MaterialButton saveButton) {
        this.rootView = rootView;
        this.coubToolbar = coubToolbar;
        this.saveButton = saveButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With neither child present, the error names coubToolbar, since the first failed lookup ends
     * the search.
     */
    public static ToolbarSaveBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.coubToolbar;
            CoubToolbar coubToolbar = ViewBindings.findChildViewById(rootView, id);
            if (coubToolbar == null) {
                break missingId;
            }

            id = R.id.saveButton;
            MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            // The root cast happens only after both lookups succeed, so a missing child is
            // reported even when the root has the wrong type.
            return new ToolbarSaveBinding((ConstraintLayout) rootView, coubToolbar, saveButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
