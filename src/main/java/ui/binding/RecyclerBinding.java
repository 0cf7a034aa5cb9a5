/*
 * Binds a LinearLayout root and its RecyclerView child; bind() fails if the list is missing or if
 * the root has another type.
 */
package ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ViewIds;

public final class RecyclerBinding implements ViewBinding {
    /**
     * bind() casts rootView to LinearLayout, so the layout's root element must be one.
     */
    @NonNull public final LinearLayout root;
    @NonNull public final RecyclerView recyclerView;

    public RecyclerBinding(@NonNull LinearLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }


    @NonNull
    @Override
    public LinearLayout getRoot() {return root;}

    @NonNull
    public static RecyclerBinding bind(@NonNull View rootView) {
        // The single lookup: on failure, id is ViewIds.recyclerView and the message names that
        // resource.
        int id = ViewIds.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
        if (recyclerView != null) {
            return new RecyclerBinding((LinearLayout) rootView, recyclerView);
        }
        // Reached only when the RecyclerView was not found under rootView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
