/*
 * Compact social bar. Like and recoub are checked text views whose text shows a compact-formatted
 * count, comment is a checkable image button, and share is a plain view. Each of them forwards
 * taps through onClick to the Listener. Unlike the fullscreen bar, the like and comment checked
 * states are copied into fields, and the getters read those fields rather than the views.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;

import com.evnelor.android.R;
import com.google.android.material.internal.CheckableImageButton;

import app.util.FormatUtils;

public class SocialControlsView extends AbstractSocialControlsView {
    public final CheckableImageButton commentButton;
    public final CheckedTextView likeButton;
    public final CheckedTextView recoubButton;
    /**
     * Holds the last value passed to setLikeState; isLikeChecked returns it.
     */
    public boolean liked = false;
    /**
     * Holds the last value passed to setCommentState; isCommentChecked returns it.
     */
    public boolean commented = false;
    public boolean recoubEnabled = true;

    public SocialControlsView(Context context) {
        this(context, null);
    }

    public SocialControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractSocialControlsView.Listener listener;

    public SocialControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(getContext()).inflate(R.layout.view_social_controls, this);

        final View shareBtn = findViewById(R.id.share_view);

        // The views whose ids end in _counter are the tappable buttons themselves here, so one
        // view both shows the count and takes the tap.
        likeButton = (CheckedTextView)findViewById(R.id.like_counter);
        likeButton.setOnClickListener(this);

        commentButton = (CheckableImageButton)findViewById(R.id.comment_counter);
        commentButton.setOnClickListener(this);

        recoubButton = (CheckedTextView)findViewById(R.id.recoub_counter);
        recoubButton.setOnClickListener(this);

        shareBtn.setOnClickListener(this);
    }

    @Override
    public void setCommentState(boolean commented, int commentCount) {
        this.commented = commented;
        commentButton.setChecked(commented);
    }

    @Override
    public boolean isCommentChecked() {
        return commented;
    }

    @Override
    public void setLikeState(boolean liked, int likeCount) {
        this.liked = liked;
        likeButton.setChecked(liked);
        // The count is widened to long for FormatUtils.formatCompact, and the formatted result
        // becomes the button text.
        likeButton.setText(FormatUtils.Companion.formatCompact((long)likeCount));
    }

    @Override
    public boolean isLikeChecked() {
        return liked;
    }

    @Override
    public void setRecoubState(boolean recoubed, int recoubCount) {
        recoubButton.setChecked(recoubed);
        recoubButton.setText(FormatUtils.Companion.formatCompact((long)recoubCount));
    }

    @Override
    public void onClick(View view) {
        // Taps arriving before setListener is called are dropped.
        if (listener == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.like_counter:
                listener.onLikeClicked();
                break;
            case R.id.recoub_counter:
                // setRecoubedEnabled also removes the button's listener; this check drops any
                // recoub tap that still reaches onClick while disabled.
                if (recoubEnabled) {
                    listener.onRecoubClicked();
                }
                break;
            case R.id.comment_counter:
                listener.onCommentClicked();
                break;
            case R.id.share_view:
                listener.onShareClicked();
                break;
        }
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setRecoubedEnabled(boolean enabled) {
        this.recoubEnabled = enabled;
        // Half opacity marks the recoub control as disabled.
        recoubButton.setAlpha(enabled ? 1.0f : 0.5f);
        recoubButton.setOnClickListener(recoubEnabled ? this : null);
    }
}
