package com.evnelor.android.mvp.view;

import androidx.lifecycle.LifecycleOwner;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import app.sheets.SortOrder;

import com.evnelor.core.model.AvatarVersions;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.CoubVO;

import java.util.Map;

public interface ChannelProfileView extends MvpView, LifecycleOwner {

	/**
	 * Every feed-related callback carries the SortOrder it belongs to.
	 */
	void showProgress();

	void showAvatar(AvatarVersions avatar);

	/**
	 * All counters arrive in one call, with the subscription state passed next to the audience
	 * count.
	 */
	void showCounters(int audience, boolean isSubscribed, int coubs,
					  int likes, int views);

	void showMeta(ChannelVO.Meta meta);

	void showLocation(String location);

	void showWebsite(String website);

	void showDescription(String description);

	void showChannel(ChannelVO channel);

	void showCount(CharSequence count);

	void showCoub(CoubVO item);

	void showRefresh(SortOrder sortOrder);

	void showLoader(SortOrder sortOrder);

	void hideProgress();

	void hideEmptyState();

	void showBanner(String banner);

	void showLink(String link);

	void showTitle(String title);

	void setName(String title);

	void showEmptyCoubs();

	void showNoCoubsPlaceholder();

	void showRetry();

	void showChannelHeader(ChannelVO channel);

	void showChannelInfo(ChannelVO channel);

	void hideContent();

	void showStats(SortOrder sortOrder, Map<SortOrder, String> stats);

	void showTag(SortOrder sortOrder, String tag);

	void onFollowChanged();
}
