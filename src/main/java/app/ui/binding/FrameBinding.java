/*
 * Wraps a layout whose root is itself the FrameLayout named frame, so bind performs no child
 * lookups. It rejects a null view and casts it, and rootView and frame end up as the same object.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

public final class FrameBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final FrameLayout frame;

    public FrameBinding(FrameLayout rootView, FrameLayout frame) {
        this.rootView = rootView;
        this.frame = frame;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FrameBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        FrameLayout frame = (FrameLayout) rootView;

        return new FrameBinding((FrameLayout) rootView, frame);
    }
}
