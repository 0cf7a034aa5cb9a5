/*
 * Binds a LinearLayout root and its single RecyclerView; bind() throws if the list id is absent or
 * if the root is not a LinearLayout.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

public final class SimpleRecyclerBinding implements ViewBinding {
    /**
     * Typed as LinearLayout because bind() casts rootView to that type.
     */
    @NonNull public final LinearLayout root;
    @NonNull public final RecyclerView recyclerView;

    public SimpleRecyclerBinding(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }


    @NonNull
    @Override
    public LinearLayout getRoot() {return root;}

    @NonNull
    public static SimpleRecyclerBinding bind(@NonNull View rootView) {
        // Only one id is checked; when it is missing, id is ViewIds.recyclerView and the message
        // names that resource.
        int id = ViewIds.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            // Construction happens only after the lookup succeeds, so recyclerView is never null.
            return new SimpleRecyclerBinding((LinearLayout) rootView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
