/*
 * Inflates the list_item_audio_track layout, or binds one that already exists, and holds typed
 * references to its flow helper, title and subtitle labels, and track image under a
 * ConstraintLayout root. inflate forwards the new root to bind, which checks the four ids in order
 * and throws at the first missing one. An instance is built only when all four are found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemAudioTrackBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Flow flow;
    @NonNull
    public final TextView subtitleLabel;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final ShapeableImageView trackImage;

    public ListItemAudioTrackBinding(@NonNull ConstraintLayout root, @NonNull Flow flow, @NonNull TextView subtitleLabel, @NonNull TextView titleLabel, @NonNull ShapeableImageView trackImage) {
        this.root = root;
        this.flow = flow;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
        this.trackImage = trackImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static ListItemAudioTrackBinding inflate(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but without attaching lets the inflater apply parent's layout
        // params while still returning the item root, which is the view bind expects.
        View root = layoutInflater.inflate(R.layout.list_item_audio_track, parent, false);
        // With false, attaching is left to the caller. addView rejects a view that already has a
        // parent, so the same root must not be attached a second time.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemAudioTrackBinding bind(@NonNull View rootView) {
        // id tracks the id being looked up, so the throw below reports the first view that is
        // missing.
        int id = R.id.flow;
        Flow flow = (Flow) ViewBindings.findChildViewById(rootView, R.id.flow);
        if (flow != null) {
            id = R.id.subtitleLabel;
            TextView subtitleLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitleLabel);
            if (subtitleLabel != null) {
                id = R.id.titleLabel;
                TextView titleLabel = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleLabel);
                if (titleLabel != null) {
                    id = R.id.trackImage;
                    ShapeableImageView trackImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, R.id.trackImage);
                    if (trackImage != null) {
                        // Example: with trackImage missing and the other three present, the first
                        // three checks pass, id is set to trackImage, the lookup returns null, and
                        // the throw names trackImage.
                        return new ListItemAudioTrackBinding((ConstraintLayout) rootView, flow, subtitleLabel, titleLabel, trackImage);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
