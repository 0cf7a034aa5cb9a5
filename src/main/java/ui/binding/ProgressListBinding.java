/*
 * Holds a ConstraintLayout root with an action button, a ProgressBar and a RecyclerView. bind()
 * finds the three by id in that order and stops with an exception naming the first one that is
 * missing.
 */
package ui.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.ViewIds;

public final class ProgressListBinding implements ViewBinding {
    /**
     * bind() casts rootView to ConstraintLayout only after all three children are found.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final MaterialButton actionButton;
    @NonNull public final ProgressBar progressBar;
    @NonNull public final RecyclerView recyclerView;

    public ProgressListBinding(@NonNull ConstraintLayout root, @NonNull MaterialButton actionButton,
                               @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }


    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    @NonNull
    public static ProgressListBinding bind(@NonNull View rootView) {
        // Example: a layout with the button and the list but no progressBar id fails with id =
        // ViewIds.progressBar, and recyclerView is never searched.
        int id = ViewIds.actionButton;
        MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
        if (actionButton != null) {
            id = ViewIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = ViewIds.recyclerView;
                RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    // Only collects references; no view state is set here, so list and progress
                    // setup is left to the caller.
                    return new ProgressListBinding((ConstraintLayout) rootView, actionButton, progressBar,
                            recyclerView);
                }
            }
        }
        // Names the resource id at which the chain stopped.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
