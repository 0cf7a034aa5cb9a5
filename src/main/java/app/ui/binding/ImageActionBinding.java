/*
 * Binds a FrameLayout root holding an action button and an image view, with the frame field being
 * the root itself. bind looks up the button first and then the image. On the first miss it throws
 * a NullPointerException carrying that ID's resource name instead of returning a partial binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;

public final class ImageActionBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final MaterialButton actionButton;

    public final ImageView imageView;

    public final FrameLayout frame;

    public ImageActionBinding(FrameLayout rootView, MaterialButton actionButton,
            ImageView imageView, FrameLayout frame) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.imageView = imageView;
        this.frame = frame;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ImageActionBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.actionButton;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // There is no lookup here because frame aliases the root, so getRoot() and frame are
            // interchangeable. This cast cannot miss; it can only fail if the root is not a
            // FrameLayout.
            FrameLayout frame = (FrameLayout) rootView;

            return new ImageActionBinding((FrameLayout) rootView, actionButton, imageView, frame);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
