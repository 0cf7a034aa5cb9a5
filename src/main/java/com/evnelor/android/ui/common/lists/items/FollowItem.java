/*
 * The shared base for follow-list rows. It inflates who_to_follow_item_view, exposes the avatar,
 * title, subtitle and two follow buttons to subclasses, and routes taps on either button or on the
 * row itself to the single onClick each subclass implements. Subclasses fill the views and call
 * setFollowing to show the state.
 */
package com.evnelor.android.ui.common.lists.items;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnelor.android.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;

import app.ui.ContextKt;

public abstract class FollowItem extends FrameLayout implements View.OnClickListener {
    public ShapeableImageView avatarView;
    public TextView titleView;
    public TextView subTitleView;
    public MaterialButton followButton;
    public MaterialButton unfollowButton;
    /**
     * Avatar edge in pixels (50dp), used by subclasses to request a matching image size.
     */
    public int avatarSize;
    /**
     * URL last loaded into avatarView; subclasses compare against it to decide whether to show the
     * placeholder first.
     */
    public String avatarUrl;
    public boolean following = false;

    public FollowItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs from the constructor, so the views exist before any subclass constructor body runs.
        initView();
    }


    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.who_to_follow_item_view, this);

        avatarSize = ContextKt.dpToPxInt(getContext(), 50);

        avatarView = findViewById(R.id.avatar);
        titleView = findViewById(R.id.titleLabel);
        subTitleView = findViewById(R.id.subTitleLabel);

        followButton = findViewById(R.id.followButton);
        unfollowButton = findViewById(R.id.unfollowButton);

        // Applies the initial not-following state: follow button visible, unfollow button
        // invisible.
        setFollowing(following);

        followButton.setOnClickListener(this);
        unfollowButton.setOnClickListener(this);

        setOnClickListener(this);
    }

    /**
     * INVISIBLE rather than GONE keeps both buttons' space, so the row does not shift on toggle.
     * The following field keeps the state shown, which a button tap reports.
     */
    public void setFollowing(boolean follow) {
        following = follow;
        if (follow) {
            followButton.setVisibility(View.INVISIBLE);
            unfollowButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            unfollowButton.setVisibility(View.INVISIBLE);
        }
    }

}
