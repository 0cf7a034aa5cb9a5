/*
 * Base screen that lists channels for the user id passed in the intent, leaving the data provider
 * and the count refresh to subclasses. onCreate reads the id and builds the views. Each onStart
 * then refreshes the count, builds a fresh adapter over a new provider and schedules the session.
 */
package com.evnelor.android.ui.list;

import android.os.Bundle;
import android.widget.TextView;

import com.evnelor.android.R;
import com.evnelor.android.ui.CoubSessionActivity;
import com.evnelor.android.ui.common.PagedListView;
import com.evnelor.android.ui.common.lists.items.ChannelItem;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.service.ChannelsRepository;
import com.evnelor.core.service.PagedDataProvider;

import unnamed.SessionProvider;
import unnamed.AppComponentProvider;
import unnamed.ContextListAdapter;
import unnamed.ChannelListAdapter;
import unnamed.Analytics;

public abstract class ChannelListActivity extends CoubSessionActivity implements SessionProvider {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without the extra, the screen closes and onCreate stops before the content view, views
		// and analytics are set up.
		if (!getIntent().hasExtra("extra_id")) {
			finish();
			return;
		}
		userId = getIntent().getIntExtra("extra_id", 0);

		setContentView(2131558432);
		subtitleView = findViewById(R.id.title);
		listView = findViewById(R.id.listView);

		Analytics.trackEvent(getScreenName() + "_screen_shown");
	}

	@Override
	public void onStart() {
		super.onStart();
		// A null list means onCreate stopped early on a missing extra, so there are no views to
		// fill.
		if (listView == null) {
			return;
		}
		refreshCount();
		setupList();
		ensureSessionScheduled();
	}

	public void setSubtitle(String subtitle) {
		subtitleView.setText(subtitle);
	}

	public final void setupList() {
		PagedDataProvider<ChannelVO> loader = createProvider();
		// Any follow or unfollow made through the list calls refreshCount again, keeping the
		// subclass's count in step.
		ContextListAdapter<ChannelVO> adapter = new ChannelListAdapter(this, sortTypes, this, getScreenName()) {

			@Override
			public void onFollowChanged(ChannelVO item, boolean isFollowClick) {
				refreshCount();
			}
		};
		adapter.setProvider(loader, 20);
		listView.setAdapter(adapter);
	}

	public abstract PagedDataProvider<ChannelVO> createProvider();

	public abstract void refreshCount();

	public final ChannelItem.ChannelInfoField[] sortTypes = new ChannelItem.ChannelInfoField[]{ChannelItem.ChannelInfoField.FOLLOWERS};
	public TextView subtitleView;
	/**
	 * Fetched from the app component singleton as each activity instance is built.
	 */
	public final ChannelsRepository channelsRepository = AppComponentProvider.Companion.getInstance().getChannelsRepository();
	public PagedListView listView;
	public int userId;
}
