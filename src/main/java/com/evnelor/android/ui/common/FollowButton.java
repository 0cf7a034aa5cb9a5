/*
 * A two-state follow control that inflates a layout holding a follow appearance and an unfollow
 * appearance. Both stay hidden until setFollow is called, which then shows exactly one of them
 * according to the stored following flag.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evnelor.android.R;

public class FollowButton extends FrameLayout {

    public View followView;
    public View unfollowView;
    public boolean following = false;

    public FollowButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FollowButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initViews runs inside the constructor, so subclass overrides of initViews and
        // inflateLayout execute before any subclass field initializers have run.
        initViews();
    }

    public View inflateLayout(LayoutInflater inflater) {
        return inflater.inflate(R.layout.button_follow_legacy, this);
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View layout = inflateLayout(inflater);
        followView = layout.findViewById(R.id.followAppearance);
        unfollowView = layout.findViewById(R.id.unFollowAppearance);

        // Neither state shows until setFollow is first called.
        followView.setVisibility(GONE);
        unfollowView.setVisibility(GONE);
    }

    public void showUnfollowState() {
        unfollowView.setVisibility(VISIBLE);
        followView.setVisibility(GONE);
    }

    public void showFollowState() {
        followView.setVisibility(VISIBLE);
        unfollowView.setVisibility(GONE);
    }

    /**
     * True means already following, so the unfollow appearance is the one shown.
     */
    public void setFollow(boolean following) {
        this.following = following;
        if (following) {
            showUnfollowState();
        } else {
            showFollowState();
        }
    }

}
