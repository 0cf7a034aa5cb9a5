/*
 * Shows one friend as a list row with name, provider-side name, avatar, provider icon and a follow
 * button. setFriend fills every field from a FriendVO and can be called again on a recycled row,
 * so it keeps the last avatar URL to notice a change. Taps on the row and on the button both
 * arrive in onClick: the button toggles, writes the new state back into the bound FriendVO and
 * reports it, and a row tap reports the friend's id. No callback fires until a listener is set.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.model.AvatarVersions;
import com.evnelor.android.model.FriendVO;
import com.evnelor.android.ui.widget.RoundedImageView;

public class FriendItemListView extends RelativeLayout implements View.OnClickListener
{
	private FriendVO friend;
	private String avatarUrl;
	private TextView userNameTV;
	private TextView infoTV;
	private ImageView socialInfoIcon;
	private RoundedImageView avatarImageView;
	private FollowUnfollowButton followUnFollowButton;

	private MyListener listener;


	public FriendItemListView(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}


	public FriendItemListView(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}


	public FriendItemListView(final Context context)
	{
		super(context);
		init();
	}


	@Override
	public void onClick(final View v)
	{
		// Taps before setListener do nothing, not even a toggle of the button.
		if (listener != null) {
			// Row and button share this handler, so the clicked view decides the action.
			if (v == followUnFollowButton) {
				// toggleState returns the new state, so follow is true when the button now shows
				// following.
				boolean follow = followUnFollowButton.toggleState();
				// Writing the flag back means a later setFriend with the same object shows the
				// toggled state, not the old one.
				friend.follow_flag = follow;
				listener.onFollowBtnClicked(friend, follow);
			}
			else {
				listener.onChannelClicked(friend.friend_id);
			}
		}
	}


	private void init()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.channel_list_item_view, this);
		setOnClickListener(this);
		avatarImageView = (RoundedImageView) findViewById(R.id.avatar);
		userNameTV = (TextView) findViewById(R.id.userNameTextView);
		infoTV = (TextView) findViewById(R.id.infoView);
		socialInfoIcon = (ImageView) findViewById(R.id.social_info_pic);
		socialInfoIcon.setVisibility(VISIBLE);
		followUnFollowButton = (FollowUnfollowButton) findViewById(R.id.followUnfollowButton);
		followUnFollowButton.setClickable(true);
		followUnFollowButton.setOnClickListener(this);
	}


	public void setFriend(final FriendVO friend)
	{
		this.friend = friend;
		userNameTV.setText(friend.name);
		infoTV.setText(friend.name_from_provider);
		infoTV.setCompoundDrawablePadding(10);

		String newAvaUrl = friend.avatar_versions.getUrl(AvatarVersions.VersionsEnum.profile_pic);
		// avatarUrl is null on the first bind, so nothing is cleared then; with an equal URL the
		// current image is kept.
		if (avatarUrl != null && !avatarUrl.equals(newAvaUrl)) {
			// Avatar source has been changed, reset image view
			avatarImageView.setImageBitmap(null);
		}
		avatarUrl = newAvaUrl;
		avatarImageView.setImageUrl(newAvaUrl);

		// Switching on a String throws NullPointerException for a null provider; unlisted
		// providers leave the icon as it was.
		switch (friend.provider) {
			case "facebook":
				socialInfoIcon.setImageResource(R.drawable.facebook_icon);
				break;
			case "twitter":
				socialInfoIcon.setImageResource(R.drawable.twitter_icon);
				break;
			case "google":
				socialInfoIcon.setImageResource(R.drawable.google_icon);
				break;
			case "vkontakte":
				socialInfoIcon.setImageResource(R.drawable.vk_icon);
				break;
		}

		// The button follows the stored flag, which onClick keeps current after each toggle.
		setFollowing(friend.follow_flag);
	}


	public void setFollowing(final boolean value)
	{
		// True maps to STATE_FOLLOWING and false to STATE_NOT_FOLLOWING.
		followUnFollowButton.setState(value ? FollowUnfollowButton.STATE_FOLLOWING : FollowUnfollowButton.STATE_NOT_FOLLOWING);
	}


	public void setListener(final MyListener listener)
	{
		this.listener = listener;
	}


	/**
	 * A row tap passes the friend's id as a channel id; a follow tap passes the friend, whose flag
	 * is already updated, and the new state.
	 */
	public interface MyListener
	{
		void onChannelClicked(final int channelId);


		void onFollowBtnClicked(final FriendVO friend, final boolean follow);
	}
}
