/*
 * Holds typed references to a video preview screen rooted at a ConstraintLayout: a VideoView, a
 * progress bar, title and subtitle labels, a cancel button and a toolbar. bind looks up the six
 * children in alphabetical order of field name. It reuses one viewId variable, so a failed lookup
 * leaves the id to report. The holder is constructed only after all six are found, so an instance
 * from bind has no null fields, and the root is cast last.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.upload.resources.ViewIds;

import com.evnelor.core.widget.CoubToolbar;
import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPreviewBinding implements ViewBinding {

    public final ConstraintLayout rootView;

    public final MaterialButton cancelButton;

    public final ProgressBar progressBar;

    public final TextView subtitleLabel;

    public final TextView titleLabel;

    public final CoubToolbar toolbar;

    /**
     * Android's VideoView. Nothing in this binding starts playback or toggles progressBar.
     */
    public final VideoView videoView;

    /**
     * Takes the views in the same order as the fields and does no null checks, so callers that
     * bypass bind must pass real views.
     */
    public VideoPreviewBinding(
        ConstraintLayout rootView,
        MaterialButton cancelButton,
        ProgressBar progressBar,
        TextView subtitleLabel,
        TextView titleLabel,
        CoubToolbar toolbar,
        VideoView videoView
    ) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.progressBar = progressBar;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
        this.toolbar = toolbar;
        this.videoView = videoView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * For a layout without subtitleLabel, the first two lookups pass and the third breaks with
     * viewId set to ViewIds.subtitleLabel. titleLabel, toolbar and videoView are never searched.
     */
    public static VideoPreviewBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.cancelButton;
            MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, viewId);
            if (cancelButton == null) {
                break missingId;
            }

            viewId = ViewIds.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, viewId);
            if (progressBar == null) {
                break missingId;
            }

            viewId = ViewIds.subtitleLabel;
            TextView subtitleLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (subtitleLabel == null) {
                break missingId;
            }

            viewId = ViewIds.titleLabel;
            TextView titleLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (titleLabel == null) {
                break missingId;
            }

            viewId = ViewIds.toolbar;
            CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }

            viewId = ViewIds.videoView;
            VideoView videoView = ViewBindings.findChildViewById(rootView, viewId);
            if (videoView == null) {
                break missingId;
            }

            return new VideoPreviewBinding(
                (ConstraintLayout) rootView,
                cancelButton,
                progressBar,
                subtitleLabel,
                titleLabel,
                toolbar,
                videoView
            );
        }
        // getResourceName resolves the id against the root's resources, giving the
        // package:type/entry form used in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
