/*
 * Binds fragment_comments to typed fields: the comment input header, the included empty state, the
 * message input, the list, its swipe-to-refresh container and the toolbar. inflate builds the
 * layout and passes the root to bind, which finds each child by id in turn and builds the binding
 * only when all six are present. The root must be a ConstraintLayout; a missing child ends bind
 * with a NullPointerException naming it.
 */
package com.evnelor.android.comments.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evnelor.android.R;
import com.evnelor.android.comments.presentation.widget.CommentInputOptionsView;
import com.evnelor.android.comments.presentation.widget.MessageInputView;
import com.evnelor.core.widget.CoubToolbar;

import ui.binding.EmptyStateBinding;

/** ViewBinding for {@code fragment_comments.xml} */
public final class FragmentCommentsBinding implements ViewBinding {
    @NonNull public final ConstraintLayout root;
    @NonNull public final CommentInputOptionsView commentInputHeaderView;
    /**
     * The empty-state area is held as its own binding rather than a plain view.
     */
    @NonNull public final EmptyStateBinding emptyState;
    @NonNull public final MessageInputView inputView;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final SwipeRefreshLayout swipeRefresh;
    @NonNull public final CoubToolbar toolbar;

    public FragmentCommentsBinding(@NonNull ConstraintLayout root,
                                   @NonNull CommentInputOptionsView commentInputHeaderView,
                                   @NonNull EmptyStateBinding emptyState, @NonNull MessageInputView inputView,
                                   @NonNull RecyclerView recyclerView, @NonNull SwipeRefreshLayout swipeRefresh,
                                   @NonNull CoubToolbar toolbar) {
        this.root = root;
        this.commentInputHeaderView = commentInputHeaderView;
        this.emptyState = emptyState;
        this.inputView = inputView;
        this.recyclerView = recyclerView;
        this.swipeRefresh = swipeRefresh;
        this.toolbar = toolbar;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {return root;}

    @NonNull
    public static FragmentCommentsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
                                                  boolean attachToParent) {
        // The root is inflated without attaching so parent only supplies layout params, then added
        // by hand; attachToParent true with a null parent throws on addView.
        View root = inflater.inflate(R.layout.fragment_comments, parent, false);
        if (attachToParent) {parent.addView(root);}
        return bind(root);
    }

    @NonNull
    public static FragmentCommentsBinding bind(@NonNull View rootView) {
        // Views are looked up in field order; the first missing one is reported by name.
        int id = R.id.commentInputHeaderView;
        // id is reassigned before each lookup and the nesting stops at the first null, so after
        // the ifs id names the missing view; for example, a found header with no emptyState leaves
        // id at R.id.emptyState.
        CommentInputOptionsView commentInputHeaderView = ViewBindings.findChildViewById(rootView, id);
        if (commentInputHeaderView != null) {
            id = R.id.emptyState;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView != null) {
                // The included view is first found as a plain View and only then wrapped by its
                // own binding.
                EmptyStateBinding emptyState = EmptyStateBinding.bind(emptyStateView);
                id = R.id.inputView;
                MessageInputView inputView = ViewBindings.findChildViewById(rootView, id);
                if (inputView != null) {
                    id = R.id.recyclerView;
                    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                    if (recyclerView != null) {
                        id = R.id.swipeRefresh;
                        SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
                        if (swipeRefresh != null) {
                            id = R.id.toolbar;
                            CoubToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                            if (toolbar != null) {
                                // The root is cast unchecked; a root that is not a
                                // ConstraintLayout throws ClassCastException here even after every
                                // lookup succeeded.
                                return new FragmentCommentsBinding((ConstraintLayout) rootView,
                                        commentInputHeaderView, emptyState, inputView, recyclerView,
                                        swipeRefresh, toolbar);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the id's full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
