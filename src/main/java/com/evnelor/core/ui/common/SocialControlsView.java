/*
 * Concrete social-controls bar. The constructor inflates one layout into this view, caches each
 * button and count label, and registers this view as the click handler for seven buttons and the
 * long-click handler for three. Taps are routed by view id to the current SocialControlsListener
 * and are dropped while none is set. Count changes and enable or disable changes go through the
 * shared helpers updateCount and updateButton, which keep each button and its label in the same
 * selected and enabled state.
 */
package com.evnelor.core.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;
import app.ui.ViewExtensionsKtKt;
import app.util.FormatUtils;

public class SocialControlsView extends AbstractSocialControlsView {

    public final View shareButton;

    public final View likeButton;
    public final TextView likeCountView;

    public final View dislikeButton;
    public final TextView dislikeCountView;

    public final View recoubButton;
    public final TextView recoubCountView;

    public final View bookmarkButton;

    public final View commentsButton;
    public final TextView commentCountView;

    public final View remixButton;
    public final TextView remixCountView;

    /**
     * Null until setListener is called; onClick and the long-click handlers check it on every
     * event, so passing null stops all callbacks.
     */
    public SocialControlsListener listener;

    public SocialControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SocialControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation must come first: every findViewById below looks up children of this layout,
        // and a missing id would make the listener calls that follow throw.
        LayoutInflater.from(getContext()).inflate(LayoutIds.view_social_controls, this);

        shareButton = findViewById(ViewIds.shareImage);

        likeButton = findViewById(ViewIds.likeImage);
        likeCountView = findViewById(ViewIds.likeCountLabel);

        dislikeButton = findViewById(ViewIds.dislikeImage);
        dislikeCountView = findViewById(ViewIds.dislikeCountLabel);

        recoubButton = findViewById(ViewIds.recoubImage);
        recoubCountView = findViewById(ViewIds.recoubCountLabel);

        bookmarkButton = findViewById(ViewIds.bookmarkImage);

        commentsButton = findViewById(ViewIds.commentsImage);
        commentCountView = findViewById(ViewIds.commentCountLabel);

        remixButton = findViewById(ViewIds.remixImage);
        remixCountView = findViewById(ViewIds.remixCountLabel);

        // All seven buttons share this view's onClick, which tells them apart by id.
        likeButton.setOnClickListener(this);
        dislikeButton.setOnClickListener(this);
        recoubButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        bookmarkButton.setOnClickListener(this);
        commentsButton.setOnClickListener(this);
        remixButton.setOnClickListener(this);

        // Only like, recoub and remix react to long clicks. Like onClick, these handlers ignore
        // long clicks that arrive before setListener.
        likeButton.setOnLongClickListener(this::onLikeLongClick);
        recoubButton.setOnLongClickListener(this::onRecoubLongClick);
        remixButton.setOnLongClickListener(this::onRemixLongClick);

    }

    @Override
    public void setDislikeState(boolean enabled, boolean animate) {
        updateButton(dislikeButton, dislikeCountView, enabled, animate);
    }

    @Override
    public void updateDislikes(boolean disliked, int dislikes) {
        // showCount is false for dislikes, so the dislike label stays GONE whatever the count;
        // only its selected state follows disliked.
        updateCount(disliked, dislikes, dislikeButton, dislikeCountView, false);
    }

    @Override
    public void setLikeState(boolean enabled, boolean animate) {
        updateButton(likeButton, likeCountView, enabled, animate);
    }

    @Override
    public void updateLikes(boolean liked, int likes) {
        // Example: updateLikes(true, 0) selects the button and hides the label, while
        // updateLikes(true, 1500) shows the label with FormatUtils' compact text.
        updateCount(liked, likes, likeButton, likeCountView, true);
    }

    @Override
    public void updateRecoubs(boolean recoubed, int recoubs) {
        updateCount(recoubed, recoubs, recoubButton, recoubCountView, true);
    }

    public final boolean onLikeLongClick(View view) {
        // Returning false when no listener is set leaves the long press unconsumed.
        return listener != null && listener.onLikeLongClick();
    }

    public final boolean onRecoubLongClick(View view) {
        return listener != null && listener.onRecoubLongClick();
    }

    public final boolean onRemixLongClick(View view) {
        return listener != null && listener.onRemixLongClick();
    }

    // The count label is shown only when showCount is set and the count is positive.
    public final void updateCount(boolean selected, int count, View button, TextView countView, boolean showCount) {
        // The selected state is applied to the label even when it ends up hidden.
        button.setSelected(selected);
        countView.setSelected(selected);

        countView.setVisibility(showCount && count > 0 ? VISIBLE : GONE);
        // Text is set even while the label is hidden, so it is already current if a later call
        // shows it.
        countView.setText(FormatUtils.Companion.formatCompact(count));
    }

    public final void updateButton(View button, TextView countView, boolean enabled, boolean animate) {
        ViewExtensionsKtKt.setEnabledWithAlpha(button, enabled, animate);
        ViewExtensionsKtKt.setEnabledWithAlpha(countView, enabled, animate);

        // Disabling also clears the selection on both views; enabling leaves selection untouched,
        // so a later updateCount is what restores it.
        if (!enabled) {
            button.setSelected(enabled);
            countView.setSelected(enabled);
        }
    }

    @Override
    public void setListener(SocialControlsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {

       // Clicks that arrive before setListener, or after it is cleared with null, are ignored.
       if(listener == null) {
           return;
       }

        int vid = v.getId();

        // An id that matches none of the seven buttons falls through without a callback.
        if(vid == ViewIds.likeImage) {
            listener.onLikeClick();
        } else if(vid == ViewIds.dislikeImage) {
            listener.onDislikeClick();
        } else if(vid == ViewIds.recoubImage) {
            listener.onRecoubClick();
        } else if(vid == ViewIds.shareImage) {
            listener.onShareClick();
        } else if(vid == ViewIds.bookmarkImage) {
            listener.onBookmarkClick();
        } else if(vid == ViewIds.commentsImage) {
            listener.onCommentsClick();
        } else if(vid == ViewIds.remixImage) {
            listener.onRemixClick();
        }
    }

    @Override
    public void setBookmarkVisibility(boolean visible) {
        bookmarkButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setBookmarked(boolean bookmarked) {
        // Only the button's selected state changes; the bookmark has no count label.
        bookmarkButton.setSelected(bookmarked);
    }

    @Override
    public void setCommentEnabled(boolean enabled) {
        // animate is tied to enabled, so enabling the comments button animates and disabling does
        // not; setRecoubEnabled and setRemixEnabled follow the same rule.
        updateButton(commentsButton, commentCountView, enabled, enabled);
    }

    @Override
    public void setCommented(int commented) {
        // Unlike updateCount, this leaves the label's selected state alone; a count of 0 hides the
        // label, and any positive count shows it.
        commentCountView.setVisibility(commented > 0 ? VISIBLE : GONE);
        commentCountView.setText(FormatUtils.Companion.formatCompact(commented));
    }

    @Override
    public void setDislikeVisibility(boolean visible) {
        dislikeButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public void setRecoubEnabled(boolean enabled) {
        updateButton(recoubButton, recoubCountView, enabled, enabled);
    }

    @Override
    public void setRemixEnabled(boolean enabled) {
        updateButton(remixButton, remixCountView, enabled, enabled);
    }

    @Override
    public void setRemixed(int remixed) {
        remixCountView.setVisibility(remixed > 0 ? VISIBLE : GONE);
        remixCountView.setText(FormatUtils.Companion.formatCompact(remixed));
    }

    @Override
    public void setShareVisibility(boolean visible) {
        shareButton.setVisibility(visible ? VISIBLE : GONE);
    }
}
