/*
 * Binding for a list item that holds a ProgressBar and a retry MaterialButton on a
 * ConstraintLayout root. inflate() builds it from LayoutIds.item_load_state, and bind() requires
 * both children, checking the progress bar first.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

/** ViewBinding for {@code item_load_state.xml} */
public final class LoadStateItemBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    /**
     * Bound from resource id ViewIds.progress, not from an id that matches the field name.
     */
    @NonNull public final ProgressBar progressBar;
    @NonNull public final MaterialButton retryButton;

    public LoadStateItemBinding(@NonNull ConstraintLayout root, @NonNull ProgressBar progressBar,
                                @NonNull MaterialButton retryButton) {
        this.root = root;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
    }


    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    @NonNull
    public static LoadStateItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                               boolean attachToParent) {
        // Attach is always false here; attachToParent only controls the addView on the next line,
        // so the binding's root is the item and never the parent.
        View root = inflater.inflate(LayoutIds.item_load_state, parent, false);
        if(attachToParent) {parent.addView(root);}
        return bind(root);
    }

    @NonNull
    public static LoadStateItemBinding bind(@NonNull View rootView) {
        // If the progress view is missing, id stays ViewIds.progress and retryButton is never
        // searched; if only the button is missing, id is ViewIds.retryButton at the throw.
        int id = ViewIds.progress;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = ViewIds.retryButton;
            MaterialButton retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton != null) {
                return new LoadStateItemBinding((ConstraintLayout) rootView, progressBar, retryButton);
            }
        }
        // Reports whichever of the two ids the check stopped at.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
