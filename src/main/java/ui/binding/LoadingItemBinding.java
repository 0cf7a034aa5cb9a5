/*
 * Binding for a layout whose only referenced view is its ConstraintLayout root, inflated from
 * LayoutIds.item_loading.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutIds;

/** ViewBinding for {@code item_loading.xml} */
public final class LoadingItemBinding implements ViewBinding {
    /**
     * The only view held; since there are no child lookups, the layout's contents are not checked.
     */
    @NonNull public final ConstraintLayout root;

    public LoadingItemBinding(@NonNull ConstraintLayout root) {
        this.root = root;
    }


    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    @NonNull
    public static LoadingItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                             boolean attachToParent) {
        // Parent supplies the layout params without attaching; the root is added afterwards only
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds.item_loading, parent, false);
        if(attachToParent) {parent.addView(root);}
        return bind(root);
    }

    @NonNull
    public static LoadingItemBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView"; any other root that is not a
        // ConstraintLayout fails at the cast.
        if (rootView == null) {throw new NullPointerException("rootView");}
        return new LoadingItemBinding((ConstraintLayout) rootView);
    }
}
