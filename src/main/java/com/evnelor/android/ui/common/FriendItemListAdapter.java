/*
 * Binds friends into reusable FriendItemListView rows, with paging inherited from
 * PagedListAdapter, and acts as every row's listener. A row tap opens the friend's channel
 * profile. A follow tap is reported either to an optional BtnClickListener or as a tracking event,
 * and then a follow or unfollow request is sent on behalf of the current session's channel, with
 * the reply only logged.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evnelor.android.App;
import com.evnelor.android.ces.CesService;
import com.evnelor.android.ces.Event;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.FriendVO;
import com.evnelor.android.service.CoubService;

import timber.log.Timber;

public class FriendItemListAdapter extends PagedListAdapter<FriendVO> implements FriendItemListView.MyListener
{
	private BtnClickListener mListener;
	private SessionHolder holder;


	public FriendItemListAdapter(final Context context, SessionHolder sessionHolder)
	{
		super(context);
		holder = sessionHolder;
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		// convertView is cast without a type check, so the list must recycle only rows that this
		// adapter created.
		FriendItemListView view = (FriendItemListView) convertView;
		if (view == null) {view = new FriendItemListView(getContext());}
		FriendVO item = getItem(position);
		// The listener and data are rebound on every call because a recycled row may still hold an
		// earlier friend.
		view.setListener(this);
		view.setFriend(item);
		return view;
	}


	@Override
	public void onChannelClicked(final int channelId)
	{
		App.getNav().gotoChannelProfile(getContext(), channelId);
	}


	@Override
	public void onFollowBtnClicked(final FriendVO friend, final boolean follow)
	{
		// A registered BtnClickListener replaces the built-in tracking event rather than adding to
		// it.
		if (mListener == null) {
			CesService.getInstance().trackEvent(new Event(follow ? "find_friends_follow_clicked" : "find_friends_unfollow_clicked"));
		}
		else {
			mListener.onFollowBtnClick(follow);
		}
		// This needs a session whose user has a current channel; the server status is only written
		// to the debug log.
		App.getService().followChannel(friend.friend_id, holder.getSession().user.currentChannel.id, follow)
				.subscribe(new CoubServiceSubscriber<CoubService.Status>() {
					@Override
					public void onNext(final CoubService.Status status)
					{
						Timber.d("Follow status: " + status.isOk());
					}
				});
	}


	/**
	 * Passing null brings back the built-in tracking event.
	 */
	public void setBtnClickListener(BtnClickListener listener)
	{
		mListener = listener;
	}


	public interface BtnClickListener
	{
		public void onFollowBtnClick(boolean follow);
	}
}
