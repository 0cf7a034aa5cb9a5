/*
 * Binds a volume layout under a ConstraintLayout root: a Slider, two ImageButtons (soundMaxImage
 * and soundMinImage), and a title and a description label. bind resolves the five children in
 * order and builds the holder only if all are present; otherwise it throws with the missing view's
 * resource name. getRoot returns the cast root.
 */
package app.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.upload.resources.ViewIds;
import com.google.android.material.slider.Slider;

public final class SoundVolumeBinding implements androidx.viewbinding.ViewBinding {
    public final ConstraintLayout rootView;
    public final TextView descriptionLabel;
    public final Slider slider;
    /**
     * Both sound images are ImageButtons, so their lookups cast to ImageButton; a plain ImageView
     * with that ID would fail the cast.
     */
    public final ImageButton soundMaxImage;
    public final ImageButton soundMinImage;
    public final TextView titleLabel;

    public SoundVolumeBinding(
            ConstraintLayout rootView,
            TextView descriptionLabel,
            Slider slider,
            ImageButton soundMaxImage,
            ImageButton soundMinImage,
            TextView titleLabel
    ) {
        this.rootView = rootView;
        this.descriptionLabel = descriptionLabel;
        this.slider = slider;
        this.soundMaxImage = soundMaxImage;
        this.soundMinImage = soundMinImage;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Order: descriptionLabel, slider, soundMaxImage, soundMinImage, titleLabel, each looked up
     * only after the previous one was found.
     */
    public static SoundVolumeBinding bind(View rootView) {
        int id;
        id = ViewIds.descriptionLabel;
        TextView descriptionLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
        if (descriptionLabel != null) {
            id = ViewIds.slider;
            Slider slider = (Slider) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
            if (slider != null) {
                id = ViewIds.soundMaxImage;
                ImageButton soundMaxImage = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                if (soundMaxImage != null) {
                    id = ViewIds.soundMinImage;
                    ImageButton soundMinImage = (ImageButton) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                    if (soundMinImage != null) {
                        id = ViewIds.titleLabel;
                        TextView titleLabel = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
                        if (titleLabel != null) {
                            // All five views are non-null here, and the root is cast to
                            // ConstraintLayout to match the field type.
                            return new SoundVolumeBinding(
                                    (ConstraintLayout) rootView,
                                    descriptionLabel,
                                    slider,
                                    soundMaxImage,
                                    soundMinImage,
                                    titleLabel
                            );
                        }
                    }
                }
            }
        }
        // If soundMinImage alone is missing, id is ViewIds.soundMinImage and the message names it;
        // titleLabel is not checked in that case.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
