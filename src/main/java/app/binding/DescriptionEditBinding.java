/*
 * Holds typed references to a description-editing screen rooted at a LinearLayoutCompat. The
 * screen has a toolbar, a preview image, a description input with its own scroll view, tag and
 * settings sections, four EditItemView rows and a next button. bind resolves sixteen children by
 * id, in alphabetical order of field name, and builds the holder only once every lookup has
 * succeeded. The first lookup that returns null ends the search and throws a NullPointerException
 * carrying that view's resource name. Callers then read the public fields and use getRoot for the
 * top-level view.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import app.upload.resources.ViewIds;

import com.evnelor.android.editor.presentation.widget.EditItemView;
import com.evnelor.core.widget.CoubToolbar;
import com.evnelor.core.widget.tagView.TagsFlowLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DescriptionEditBinding implements ViewBinding {

    /**
     * Top-level view. bind casts the passed root to LinearLayoutCompat, so the layout's root must
     * be that type or a subclass.
     */
    public final LinearLayoutCompat rootView;

    /**
     * One of four EditItemView rows: channel, posting time, privacy and sensitive. Each is a
     * separate required lookup.
     */
    public final EditItemView channelEditItem;

    public final ConstraintLayout contentLayout;

    /**
     * One of two NestedScrollViews. It and descriptionScrollView are looked up under separate ids,
     * and both must be present.
     */
    public final NestedScrollView contentScrollView;

    /**
     * A ConstraintLayout Barrier positions views against the edge of the views it references and
     * draws nothing itself. bind still requires it to exist by id.
     */
    public final Barrier descriptionBarrier;

    /**
     * An editable text field, looked up fifth. Nothing in this binding reads or sets its text.
     */
    public final AppCompatEditText descriptionInput;

    public final NestedScrollView descriptionScrollView;

    public final MaterialButton nextButton;

    public final EditItemView postingTimeEditItem;

    public final ShapeableImageView previewImage;

    public final EditItemView privacyEditItem;

    public final EditItemView sensitiveEditItem;

    /**
     * Flow is a ConstraintLayout helper that lays out the views it references. Like the barrier,
     * it is found by id and is required here.
     */
    public final Flow settingsFlow;

    public final TextView settingsLabel;

    public final TextView tagsLabel;

    /**
     * A TagsFlowLayout, distinct from tagsLabel, which is a plain TextView. Both must exist.
     */
    public final TagsFlowLayout tagsLayout;

    public final CoubToolbar toolbar;

    /**
     * Stores the given references without checks. Only bind guarantees that every argument is
     * non-null, so direct callers must supply all seventeen views themselves.
     */
    public DescriptionEditBinding(
        LinearLayoutCompat rootView,
        EditItemView channelEditItem,
        ConstraintLayout contentLayout,
        NestedScrollView contentScrollView,
        Barrier descriptionBarrier,
        AppCompatEditText descriptionInput,
        NestedScrollView descriptionScrollView,
        MaterialButton nextButton,
        EditItemView postingTimeEditItem,
        ShapeableImageView previewImage,
        EditItemView privacyEditItem,
        EditItemView sensitiveEditItem,
        Flow settingsFlow,
        TextView settingsLabel,
        TextView tagsLabel,
        TagsFlowLayout tagsLayout,
        CoubToolbar toolbar
    ) {
        this.rootView = rootView;
        this.channelEditItem = channelEditItem;
        this.contentLayout = contentLayout;
        this.contentScrollView = contentScrollView;
        this.descriptionBarrier = descriptionBarrier;
        this.descriptionInput = descriptionInput;
        this.descriptionScrollView = descriptionScrollView;
        this.nextButton = nextButton;
        this.postingTimeEditItem = postingTimeEditItem;
        this.previewImage = previewImage;
        this.privacyEditItem = privacyEditItem;
        this.sensitiveEditItem = sensitiveEditItem;
        this.settingsFlow = settingsFlow;
        this.settingsLabel = settingsLabel;
        this.tagsLabel = tagsLabel;
        this.tagsLayout = tagsLayout;
        this.toolbar = toolbar;
    }

    @Override
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    /**
     * Sixteen sequential lookups share one viewId variable and one labelled block. For example,
     * suppose the layout has every view up to nextButton but lacks postingTimeEditItem. The eighth
     * lookup returns null, viewId holds ViewIds.postingTimeEditItem, and the remaining eight
     * lookups are never run.
     */
    public static DescriptionEditBinding bind(View rootView) {
        int viewId;
        missingId: {
            viewId = ViewIds.channelEditItem;
            EditItemView channelEditItem = ViewBindings.findChildViewById(rootView, viewId);
            if (channelEditItem == null) {
                break missingId;
            }

            viewId = ViewIds.contentLayout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (contentLayout == null) {
                break missingId;
            }

            viewId = ViewIds.contentScrollView;
            NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, viewId);
            if (contentScrollView == null) {
                break missingId;
            }

            viewId = ViewIds.descriptionBarrier;
            Barrier descriptionBarrier = ViewBindings.findChildViewById(rootView, viewId);
            if (descriptionBarrier == null) {
                break missingId;
            }

            viewId = ViewIds.descriptionInput;
            AppCompatEditText descriptionInput = ViewBindings.findChildViewById(rootView, viewId);
            if (descriptionInput == null) {
                break missingId;
            }

            viewId = ViewIds.descriptionScrollView;
            NestedScrollView descriptionScrollView = ViewBindings.findChildViewById(rootView, viewId);
            if (descriptionScrollView == null) {
                break missingId;
            }

            viewId = ViewIds.nextButton;
            MaterialButton nextButton = ViewBindings.findChildViewById(rootView, viewId);
            if (nextButton == null) {
                break missingId;
            }

            viewId = ViewIds.postingTimeEditItem;
            EditItemView postingTimeEditItem = ViewBindings.findChildViewById(rootView, viewId);
            if (postingTimeEditItem == null) {
                break missingId;
            }

            viewId = ViewIds.previewImage;
            ShapeableImageView previewImage = ViewBindings.findChildViewById(rootView, viewId);
            if (previewImage == null) {
                break missingId;
            }

            viewId = ViewIds.privacyEditItem;
            EditItemView privacyEditItem = ViewBindings.findChildViewById(rootView, viewId);
            if (privacyEditItem == null) {
                break missingId;
            }

            viewId = ViewIds.sensitiveEditItem;
            EditItemView sensitiveEditItem = ViewBindings.findChildViewById(rootView, viewId);
            if (sensitiveEditItem == null) {
                break missingId;
            }

            viewId = ViewIds.settingsFlow;
            Flow settingsFlow = ViewBindings.findChildViewById(rootView, viewId);
            if (settingsFlow == null) {
                break missingId;
            }

            viewId = ViewIds.settingsLabel;
            TextView settingsLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (settingsLabel == null) {
                break missingId;
            }

            viewId = ViewIds.tagsLabel;
            TextView tagsLabel = ViewBindings.findChildViewById(rootView, viewId);
            if (tagsLabel == null) {
                break missingId;
            }

            viewId = ViewIds.tagsLayout;
            TagsFlowLayout tagsLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (tagsLayout == null) {
                break missingId;
            }

            // This is the last check. Passing it means all sixteen children were found.
            viewId = ViewIds.toolbar;
            CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, viewId);
            if (toolbar == null) {
                break missingId;
            }

            // The root cast happens only here, after all children are found, so a wrong root type
            // fails with a ClassCastException rather than the missing-view error.
            return new DescriptionEditBinding(
                (LinearLayoutCompat) rootView,
                channelEditItem,
                contentLayout,
                contentScrollView,
                descriptionBarrier,
                descriptionInput,
                descriptionScrollView,
                nextButton,
                postingTimeEditItem,
                previewImage,
                privacyEditItem,
                sensitiveEditItem,
                settingsFlow,
                settingsLabel,
                tagsLabel,
                tagsLayout,
                toolbar
            );
        }
        // Reached only by a break. The message carries the resource name of whichever id viewId
        // was left on.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

}
