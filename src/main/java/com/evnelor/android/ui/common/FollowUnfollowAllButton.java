/*
 * Shows one of two inflated child appearances to stand for a follow state, and keeps no state
 * field, because the state is read back from whether the follow appearance is visible. setState
 * swaps which child is visible, getState reads it back, and toggleState combines the two. Both
 * children start hidden, so getState reports STATE_FOLLOWING until setState is first called.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evnelor.android.R;

public class FollowUnfollowAllButton extends FrameLayout
{

	public static final int STATE_NOT_FOLLOWING = 0;
	public static final int STATE_FOLLOWING = 1;
	private View mFollowAppearance;
	private View mUnFollowAppearance;


	public FollowUnfollowAllButton(Context context)
	{
		super(context);
		init();
	}

	public FollowUnfollowAllButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public FollowUnfollowAllButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}


	private void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.button_follow_unfollow_all, this);
		mFollowAppearance = findViewById(R.id.followAppearance);
		mUnFollowAppearance = findViewById(R.id.unfollowAppearance);
		// Hiding both leaves the control blank until a caller binds a state.
		mFollowAppearance.setVisibility(View.INVISIBLE);
		mUnFollowAppearance.setVisibility(View.INVISIBLE);
	}


	public void setState(final int state)
	{
		// Any value other than STATE_FOLLOWING, such as 5, is shown as not following.
		if (state == STATE_FOLLOWING) {
			mUnFollowAppearance.setVisibility(View.VISIBLE);
			mFollowAppearance.setVisibility(View.INVISIBLE);
		}
		else {
			mFollowAppearance.setVisibility(View.VISIBLE);
			mUnFollowAppearance.setVisibility(View.INVISIBLE);
		}
	}


	public int getState()
	{
		// Only the follow child is checked, so two hidden children count as following.
		return (mFollowAppearance.getVisibility() == View.VISIBLE) ? STATE_NOT_FOLLOWING : STATE_FOLLOWING;
	}


	/**
	 * Returns true only when the flip goes to following; from the initial blank state it switches
	 * to not following and returns false.
	 */
	public boolean toggleState()
	{
		boolean toggled = false;
		switch (getState()) {
			case STATE_NOT_FOLLOWING:
				setState(STATE_FOLLOWING);
				toggled = true;
				break;
			case STATE_FOLLOWING:
				setState(STATE_NOT_FOLLOWING);
				break;
			default:
				setState(STATE_NOT_FOLLOWING);
				break;
		}
		return toggled;
	}
}
