/*
 * Gives typed access to the gallery camera item: a still image, a permission label, a frame layout
 * and a CameraX PreviewView. inflate builds the layout without attaching it, adds it to the parent
 * on request, and then calls bind. bind looks up the four children by id in declaration order. It
 * returns a holder only when all four exist under a ConstraintLayout root; otherwise it throws and
 * names the first missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.upload.resources.LayoutIds;
import app.upload.resources.ViewIds;

public final class ItemGalleryCameraBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ImageView cameraPreviewImage;
    public final TextView permissionLabel;
    public final FrameLayout previewLayout;
    public final PreviewView previewView;

    public ItemGalleryCameraBinding(ConstraintLayout root, ImageView cameraPreviewImage, TextView permissionLabel, FrameLayout previewLayout, PreviewView previewView) {
        this.root = root;
        this.cameraPreviewImage = cameraPreviewImage;
        this.permissionLabel = permissionLabel;
        this.previewLayout = previewLayout;
        this.previewView = previewView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each lookup runs only after the previous one succeeded, so when the chain breaks, id holds
     * the id of the lookup that failed.
     */
    public static ItemGalleryCameraBinding bind(View view) {
        int id;
        id = ViewIds.cameraPreviewImage;
        ImageView cameraPreviewImage = ViewBindings.findChildViewById(view, id);
        if (cameraPreviewImage != null) {
            id = ViewIds.permissionLabel;
            TextView permissionLabel = ViewBindings.findChildViewById(view, id);
            if (permissionLabel != null) {
                id = ViewIds.previewLayout;
                FrameLayout previewLayout = ViewBindings.findChildViewById(view, id);
                if (previewLayout != null) {
                    id = ViewIds.previewView;
                    PreviewView previewView = ViewBindings.findChildViewById(view, id);
                    if (previewView != null) {
                        // The root is not looked up. It is the passed view cast to
                        // ConstraintLayout, and the cast throws ClassCastException for any other
                        // root type.
                        return new ItemGalleryCameraBinding((ConstraintLayout) view, cameraPreviewImage, permissionLabel, previewLayout, previewView);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static ItemGalleryCameraBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // With attachToRoot false, inflate returns the item view rather than the parent, so bind
        // receives the item's own root.
        View view = inflater.inflate(LayoutIds.item_gallery_camera, parent, false);
        if (attach)
            parent.addView(view);
        return bind(view);
    }
}
