/*
 * Minimal binding for a layout with no referenced children: it inflates LayoutIds.item_fallback
 * and keeps only its ConstraintLayout root.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutIds;

/** ViewBinding for {@code item_fallback.xml} */
public final class FallbackItemBinding implements ViewBinding {
    /**
     * The only view held; nothing inside the layout is looked up or checked.
     */
    @NonNull public final ConstraintLayout root;

    public FallbackItemBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }


    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    @NonNull
    public static FallbackItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                              boolean attachToParent) {
        // Inflated against parent without attaching, so layout params come from parent while the
        // caller's flag alone decides the addView.
        View root = inflater.inflate(LayoutIds.item_fallback, parent, false);
        if(attachToParent) {parent.addView(root);}
        return bind(root);
    }

    @NonNull
    public static FallbackItemBinding bind(@NonNull View rootView) {
        // With no child lookups, this null check is the only validation; a root of another type
        // fails at the cast with a ClassCastException.
        if (rootView == null) {throw new NullPointerException("rootView");}
        return new FallbackItemBinding((ConstraintLayout) rootView);
    }
}
