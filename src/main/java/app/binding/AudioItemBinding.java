/*
 * Wraps one inflated audio row. inflate builds the view tree from LayoutIds.item_audio_recent,
 * attaches it only when asked, and passes the root to bind. bind looks up six child views by id
 * and stores them in public final fields. If any view is absent, bind throws a
 * NullPointerException naming the first missing id, so an instance returned by bind or inflate
 * never holds a null view. Callers read the fields directly and use getRoot for the row's
 * top-level ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.upload.resources.LayoutIds;
import app.upload.resources.ViewIds;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * ViewBinding class for the item_audio_recent layout.
 */
public final class AudioItemBinding implements ViewBinding {

    /**
     * Top-level view of the row. bind casts the passed root to ConstraintLayout, so a layout with
     * a different root type fails there with a ClassCastException.
     */
    public final ConstraintLayout rootView;

    public final ShapeableImageView audioImage;

    public final TextView extLabel;

    public final View extView;

    public final Flow flow;

    public final TextView subtitleLabel;

    public final TextView titleLabel;

    /**
     * Stores the references without checks. Only the path through bind guarantees that every
     * argument is non-null.
     */
    public AudioItemBinding(
        ConstraintLayout rootView,
        ShapeableImageView audioImage,
        TextView extLabel,
        View extView,
        Flow flow,
        TextView subtitleLabel,
        TextView titleLabel
    ) {
        this.rootView = rootView;
        this.audioImage = audioImage;
        this.extLabel = extLabel;
        this.extView = extView;
        this.flow = flow;
        this.subtitleLabel = subtitleLabel;
        this.titleLabel = titleLabel;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each required child in alphabetical order of field name. The first lookup that
     * returns null breaks out of the labelled block, and viewId still holds that id. For example,
     * if audioImage is found but extLabel is not, the message names extLabel's resource, and
     * extView, flow, subtitleLabel and titleLabel are never searched.
     */
    public static AudioItemBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.audioImage;
            ShapeableImageView audioImage = ViewBindings.findChildViewById(rootView, viewId);
            if (audioImage == null) {
                break missingId;
            }

            viewId = ViewIds.extLabel;
            TextView extLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (extLabel == null) {
                break missingId;
            }

            viewId = ViewIds.extView;
            View extView = ViewBindings.findChildViewById(rootView, viewId);
            if (extView == null) {
                break missingId;
            }

            viewId = ViewIds.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, viewId);
            if (flow == null) {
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

            // Reached only when all six lookups succeeded. The root cast comes after the lookups,
            // so a wrong root type shows up as a ClassCastException rather than as the
            // missing-view error.
            return new AudioItemBinding(
                (ConstraintLayout) rootView,
                audioImage,
                extLabel,
                extView,
                flow,
                subtitleLabel,
                titleLabel
            );
        }
        // Reached only by a break. getResourceName turns viewId into its package:type/entry name
        // for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    /**
     * Inflates with attachToParent false so that parent only supplies layout params, then adds the
     * view itself when requested. parent must be non-null when attachToParent is true. Binding
     * runs after the view is attached, so a missing child throws with the row already added to
     * parent.
     */
    public static AudioItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.item_audio_recent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }

        return bind(root);
    }

}
