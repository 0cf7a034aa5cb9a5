/*
 * View binding for a FrameLayout root with a single RecyclerView child. bind throws a
 * NullPointerException naming the resource when the child is missing, and a ClassCastException
 * when the root is not a FrameLayout.
 */
package app.binding2;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.wallet2.WalletIds;

public final class RecyclerListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    public RecyclerListBinding(@NonNull FrameLayout root, @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static RecyclerListBinding bind(@NonNull View rootView) {
        // The only lookup: a layout without this id fails before any binding is built.
        int id = WalletIds.recyclerView;
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        return new RecyclerListBinding((FrameLayout) rootView, recyclerView);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
