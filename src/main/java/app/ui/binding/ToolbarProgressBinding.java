/*
 * Binds a LinearLayout root with a toolbar, a FrameLayout container and a ProgressBar beneath it,
 * and also exposes the root as body. bind looks up container, progress and toolbar in that order
 * and throws a NullPointerException naming the first one it cannot find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.core.widget.CoubToolbar;

public final class ToolbarProgressBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FrameLayout container;

    public final ProgressBar progress;

    public final LinearLayout body;

    public final CoubToolbar toolbar;

    public ToolbarProgressBinding(LinearLayout rootView, FrameLayout container,
            ProgressBar progress, LinearLayout body,
            CoubToolbar toolbar) {
        this.rootView = rootView;
        this.container = container;
        this.progress = progress;
        this.body = body;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ToolbarProgressBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            // body is the root itself, cast rather than looked up, so it cannot be missing.
            // Because this cast comes before the toolbar lookup, a non-LinearLayout root with a
            // missing toolbar fails here with ClassCastException, not with the missing-ID error.
            LinearLayout body = (LinearLayout) rootView;

            id = R.id.toolbar;
            CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // rootView and body receive the same object, which has already been checked by the
            // body cast above.
            return new ToolbarProgressBinding((LinearLayout) rootView, container, progress, body,
                    toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
