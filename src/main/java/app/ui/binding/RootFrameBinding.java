/*
 * Wraps a layout that consists only of a FrameLayout: bind rejects null with a
 * NullPointerException, then casts and stores the view without any child lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class RootFrameBinding implements ViewBinding {
    public final FrameLayout rootView;

    public RootFrameBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RootFrameBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new RootFrameBinding((FrameLayout) rootView);
    }
}
