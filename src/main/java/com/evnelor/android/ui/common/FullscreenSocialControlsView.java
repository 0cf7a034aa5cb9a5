/*
 * Fullscreen social bar in which like, comment and recoub each have a checkable button, a counter
 * and a larger hot area, plus a share button. All of these views send taps through one onClick to
 * the shared Listener. The state setters write straight to the buttons and counters, and the
 * checked getters read the buttons back, so the views themselves hold the state. Recoub can be
 * disabled, which dims its button and stops reporting recoub taps.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.evnelor.android.R;
import com.evnelor.core.widget.CounterView;
import com.google.android.material.internal.CheckableImageButton;

public class FullscreenSocialControlsView extends AbstractSocialControlsView {
    public CheckableImageButton likeButton;
    public CheckableImageButton commentButton;
    public CheckableImageButton recoubButton;
    public CounterView likeCounter;
    public CounterView commentCounter;
    public CounterView recoubCounter;
    /**
     * Defaults to true; onClick checks it before reporting any recoub tap.
     */
    public boolean recoubEnabled = true;

    public FullscreenSocialControlsView(Context context) {
        this(context, null);
    }

    public FullscreenSocialControlsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Stays null until setListener; while null, onClick drops every tap.
     */
    public AbstractSocialControlsView.Listener listener;

    public FullscreenSocialControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout must be inflated into this view before the findViewById calls below, or they
        // would find nothing.
        inflater.inflate(R.layout.view_fullscreen_social_controls, this);

        likeButton = (CheckableImageButton)findViewById(R.id.like_btn);
        commentButton = (CheckableImageButton)findViewById(R.id.comment_btn);
        recoubButton = (CheckableImageButton)findViewById(R.id.recoub_btn);
        likeCounter = (CounterView)findViewById(R.id.like_counter);
        commentCounter = (CounterView)findViewById(R.id.comment_counter);
        recoubCounter = (CounterView)findViewById(R.id.recoub_counter);

        final View shareButton = findViewById(R.id.share_btn);
        final View likeHotArea = findViewById(R.id.like_hot_area);
        final View commentHotArea = findViewById(R.id.comment_hot_area);
        final View recoubHotArea = findViewById(R.id.recoub_hot_area);

        // All ten views share this listener, so onClick dispatches purely on the tapped view's id.
        likeButton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        likeCounter.setOnClickListener(this);
        commentCounter.setOnClickListener(this);
        recoubButton.setOnClickListener(this);
        recoubCounter.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        likeHotArea.setOnClickListener(this);
        commentHotArea.setOnClickListener(this);
        recoubHotArea.setOnClickListener(this);
    }

    @Override
    public void setCommentState(boolean commented, int commentCount) {

        commentButton.setChecked(commented);
        commentCounter.setValue(commentCount);
    }

    @Override
    public boolean isCommentChecked() {
        return commentButton.isChecked();
    }

    @Override
    public void setLikeState(boolean liked, int likeCount) {

        likeButton.setChecked(liked);
        likeCounter.setValue(likeCount);
    }

    @Override
    public boolean isLikeChecked() {
        return likeButton.isChecked();
    }

    @Override
    public void setRecoubState(boolean recoubed, int recoubCount) {
        recoubButton.setChecked(recoubed);
        recoubCounter.setValue(recoubCount);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }

        // Each action maps three ids to one callback, so tapping the button, its counter or its
        // hot area is equivalent.
        switch (view.getId()) {
            case R.id.comment_btn:
            case R.id.comment_hot_area:
            case R.id.comment_counter:
                listener.onCommentClicked();
                break;

            case R.id.like_btn:
            case R.id.like_hot_area:
            case R.id.like_counter:
                listener.onLikeClicked();
                break;

            case R.id.recoub_btn:
            case R.id.recoub_hot_area:
            case R.id.recoub_counter:
                // setRecoubedEnabled removes only the button's listener, so taps on the recoub
                // counter and hot area still arrive here; this check drops them while disabled.
                if (recoubEnabled) {
                    listener.onRecoubClicked();
                }
                break;
            case R.id.share_btn:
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
        // Full opacity when enabled, half when disabled.
        recoubButton.setAlpha(enabled ? 1.0f : 0.5f);
        recoubButton.setOnClickListener(recoubEnabled ? this : null);
    }
}
