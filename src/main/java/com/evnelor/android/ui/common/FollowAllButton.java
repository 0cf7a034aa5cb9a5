/*
 * Relabels the follow button's two states for a bulk follow action, reusing FollowButton's
 * inflation and visibility switching and only swapping the text inside each appearance view.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evnelor.android.R;

public class FollowAllButton extends FollowButton {

    public FollowAllButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowAllButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        super.initViews();

        TextView followText = followView.findViewById(R.id.follow);
        TextView followingText = unfollowView.findViewById(R.id.following);
        // Labels change only when both ids exist in the inflated layout; otherwise both keep the
        // layout's own text.
        if (followText != null && followingText != null) {
            followText.setText(R.string.btn_state_follow_all);
            followingText.setText(R.string.btn_state_unfollow_all);
        }
    }

}
