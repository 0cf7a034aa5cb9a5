/*
 * Shows a paged list of a channel's followers and titles the toolbar with that channel's follower
 * count. onCreate builds the channel request from channelId after the base setup has run.
 * refreshHeader later subscribes to that request: each emitted channel sets the title, and service
 * errors are only logged to analytics.
 */
package com.evnelor.android.ui.list;

import android.os.Bundle;

import app.analytics.Analytics;
import app.util.FormatUtils;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.PagedDataProvider;
import list.BaseChannelListActivity;
import io.reactivex.Observable;

public class FollowerListActivity extends BaseChannelListActivity {

	/**
	 * Assigned in onCreate and dereferenced by refreshHeader, so it is null until onCreate has
	 * run.
	 */
	public Observable channelRequest;

	@Override
	public String getScreenName() {
		return "followers";
	}

	@Override
	public PagedDataProvider createDataProvider() {
		return PagedDataProvider.createFollowersProvider(channelId);
	}

	@Override
	public void refreshHeader() {
		channelRequest.subscribe(new ErrorHandlingObserver() {
			@Override
			public void onServiceException(CoubException.Service e) {
				Analytics.logError("getChannel", e);
			}

			public void onChannel(ChannelVO channel) {
				setToolbarTitle(FormatUtils.formatFollowers(channel.followersCount, getResources()));
			}

			@Override
			public void onNext(Object o) {
				// Emissions arrive untyped, so each one is cast to ChannelVO here; any other
				// emitted type would throw ClassCastException.
				onChannel((ChannelVO) o);
			}
		});
	}

	@Override
	public SessionVO getSession() {
		return CoubService.getInstance().getLastSession();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed after super.onCreate, so channelId is read only once the base setup has
		// completed.
		channelRequest = channelsRepository.getChannel(channelId);
	}
}
