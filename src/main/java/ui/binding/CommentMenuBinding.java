/*
 * Holds typed references to the views of a menu layout: a ConstraintLayout root, six
 * ActionItemView entries, a Flow helper and a NestedScrollView. bind() looks up each required
 * child by resource id in a fixed order and builds the binding only once all eight are found. The
 * first missing child stops the search, and its resource name is reported in the exception.
 */
package ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.core.widget.ActionItemView;

import app.resources2.ViewIds;

public final class CommentMenuBinding implements ViewBinding {
    /**
     * The view passed to bind(); bind() casts it, so the layout's root must be a ConstraintLayout.
     */
    @NonNull public final ConstraintLayout root;
    @NonNull public final ActionItemView deleteItem;
    @NonNull public final ActionItemView editItem;
    @NonNull public final Flow flow;
    @NonNull public final ActionItemView likeItem;
    @NonNull public final ActionItemView profileItem;
    @NonNull public final ActionItemView replyItem;
    @NonNull public final ActionItemView reportItem;
    @NonNull public final NestedScrollView scrollView;

    /**
     * Only stores references; bind() is the path that checks that each view exists before calling
     * this.
     */
    public CommentMenuBinding(@NonNull ConstraintLayout root, @NonNull ActionItemView deleteItem,
                              @NonNull ActionItemView editItem, @NonNull Flow flow,
                              @NonNull ActionItemView likeItem, @NonNull ActionItemView profileItem,
                              @NonNull ActionItemView replyItem, @NonNull ActionItemView reportItem,
                              @NonNull NestedScrollView scrollView) {
        this.root = root;
        this.deleteItem = deleteItem;
        this.editItem = editItem;
        this.flow = flow;
        this.likeItem = likeItem;
        this.profileItem = profileItem;
        this.replyItem = replyItem;
        this.reportItem = reportItem;
        this.scrollView = scrollView;
    }


    /**
     * Returns the same ConstraintLayout that bind() received, not a fresh lookup.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    /**
     * Never returns null: it throws a NullPointerException naming the first missing id, or a
     * ClassCastException if rootView is not a ConstraintLayout.
     */
    @NonNull
    public static CommentMenuBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so when a lookup fails and control
        // falls to the end, it still names the failed view; e.g. if editItem is absent, id is
        // ViewIds.editItem at the throw.
        int id = ViewIds.deleteItem;
        ActionItemView deleteItem = ViewBindings.findChildViewById(rootView, id);
        // Each nested level runs only when the view before it was found, so lookups stop at the
        // first gap and later ids are never searched.
        if (deleteItem != null) {
            id = ViewIds.editItem;
            ActionItemView editItem = ViewBindings.findChildViewById(rootView, id);
            if (editItem != null) {
                id = ViewIds.flow;
                Flow flow = ViewBindings.findChildViewById(rootView, id);
                if (flow != null) {
                    id = ViewIds.likeItem;
                    ActionItemView likeItem = ViewBindings.findChildViewById(rootView, id);
                    if (likeItem != null) {
                        id = ViewIds.profileItem;
                        ActionItemView profileItem = ViewBindings.findChildViewById(rootView, id);
                        if (profileItem != null) {
                            id = ViewIds.replyItem;
                            ActionItemView replyItem = ViewBindings.findChildViewById(rootView, id);
                            if (replyItem != null) {
                                id = ViewIds.reportItem;
                                ActionItemView reportItem = ViewBindings.findChildViewById(rootView, id);
                                if (reportItem != null) {
                                    id = ViewIds.scrollView;
                                    NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                    if (scrollView != null) {
                                        // The cast happens only after every child is found, so a
                                        // wrong root type shows up as a ClassCastException and not
                                        // as a missing-id error.
                                        return new CommentMenuBinding((ConstraintLayout) rootView, deleteItem,
                                                editItem, flow, likeItem, profileItem, replyItem, reportItem,
                                                scrollView);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the int id into its package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
