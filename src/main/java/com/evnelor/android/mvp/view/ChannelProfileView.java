/*
 * Callbacks a channel profile presenter uses to drive its screen: progress, avatar, counters,
 * channel header and info, the coub list with its empty and retry states, and per-SortOrder stats
 * and tags. It also extends LifecycleOwner, so an implementation must expose an Android lifecycle
 * next to the view methods.
 */
package com.evnelor.android.mvp.view;

import androidx.lifecycle.LifecycleOwner;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import app.sheets.SortOrder;

import com.evnelor.core.model.AvatarVersions;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.CoubVO;

import java.util.Map;

public interface ChannelProfileView extends MvpView, LifecycleOwner {

	void showProgress();

	void showAvatar(AvatarVersions avatar);

	/**
	 * All counters arrive in one call, with the ownership flag passed next to the channel id.
	 */
	void showCounters(int channelId, boolean isMine, int coubsCount,
					  int repostsCount, int storiesCount);

	void showMeta(ChannelVO.Meta meta);

	void showLocation(String chatPermalink);

	void showWebsite(String followersCount);

	void showDescription(String followingCount);

	void showChannel(ChannelVO channel);

	void showCount(CharSequence count);

	void showCoub(CoubVO item);

	void showRefresh(SortOrder sortOrder);

	void showLoader(SortOrder sortOrder);

	void hideProgress();

	void hideEmptyState();

	void showBanner(String viewsCount);

	void showLink(String followersCount);

	void showTitle(String title);

	void setName(String title);

	void showEmptyCoubs();

	void showNoCoubsPlaceholder();

	void showRetry();

	void showChannelHeader(ChannelVO channel);

	void showChannelInfo(ChannelVO channel);

	void hideContent();

	/**
	 * Receives the whole stats map keyed by SortOrder together with the order currently selected.
	 */
	void showStats(SortOrder sortOrder, Map<SortOrder, String> stats);

	void showTag(SortOrder sortOrder, String counter);

	void onFollowChanged();
}
