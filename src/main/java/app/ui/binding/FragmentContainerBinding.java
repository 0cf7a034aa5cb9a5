/*
 * This is the view binding for fragment_container, whose root FrameLayout is also the container
 * field; inflate and bind both yield that single-view binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.evnelor.android.R;

/**
 * Binding for layout fragment_container. The root is the container itself.
 */
public final class FragmentContainerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    private FragmentContainerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.container = container;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is added to parent only after inflating, and a null parent with attachToParent
        // true throws.
        View root = inflater.inflate(R.layout.fragment_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContainerBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView", before the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // No lookup is needed: the same view is cast to FrameLayout and stored as both root and
        // container.
        return new FragmentContainerBinding((FrameLayout) rootView, (FrameLayout) rootView);
    }
}
