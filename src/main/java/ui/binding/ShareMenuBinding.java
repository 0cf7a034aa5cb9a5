/*
 * Binds a share menu with a ConstraintLayout root, a Flow helper and three ActionItemView entries.
 * bind() resolves the four children in the order download, flow, link, video, and throws naming
 * the first one that is absent.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.core.widget.ActionItemView;

import app.resources2.ViewIds;

public final class ShareMenuBinding implements ViewBinding {
    /**
     * bind() casts rootView to ConstraintLayout, so the layout's root must be one.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final ActionItemView downloadItem;
    @NonNull public final Flow flow;
    @NonNull public final ActionItemView shareLinkItem;
    @NonNull public final ActionItemView shareVideoItem;

    public ShareMenuBinding(@NonNull ConstraintLayout root, @NonNull ActionItemView downloadItem,
                            @NonNull Flow flow, @NonNull ActionItemView shareLinkItem,
                            @NonNull ActionItemView shareVideoItem) {
        this.root = root;
        this.downloadItem = downloadItem;
        this.flow = flow;
        this.shareLinkItem = shareLinkItem;
        this.shareVideoItem = shareVideoItem;
    }


    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    @NonNull
    public static ShareMenuBinding bind(@NonNull View rootView) {
        // Trace: with downloadItem and flow present but shareLinkItem absent, id ends as
        // ViewIds.shareLinkItem, the exception names it, and shareVideoItem is not searched.
        int id = ViewIds.downloadItem;
        ActionItemView downloadItem = ViewBindings.findChildViewById(rootView, id);
        if (downloadItem != null) {
            id = ViewIds.flow;
            Flow flow = ViewBindings.findChildViewById(rootView, id);
            if (flow != null) {
                id = ViewIds.shareLinkItem;
                ActionItemView shareLinkItem = ViewBindings.findChildViewById(rootView, id);
                if (shareLinkItem != null) {
                    id = ViewIds.shareVideoItem;
                    ActionItemView shareVideoItem = ViewBindings.findChildViewById(rootView, id);
                    if (shareVideoItem != null) {
                        // The cast to ConstraintLayout happens here, after all four lookups have
                        // succeeded.
                        return new ShareMenuBinding((ConstraintLayout) rootView, downloadItem, flow,
                                shareLinkItem, shareVideoItem);
                    }
                }
            }
        }
        // Reached only after a null lookup; id still names that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
