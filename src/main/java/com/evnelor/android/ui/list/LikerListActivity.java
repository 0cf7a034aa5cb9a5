/*
 * Lists the users who liked a coub and titles the toolbar with its likes count. launch stores the
 * coub id under "extra_id", so the inherited channelId carries a coub id here. That id feeds both
 * the paged likers provider and the coub request that onCreate builds from the injected
 * repository. refreshHeader subscribes to the request and logs service errors to analytics.
 */
package com.evnelor.android.ui.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import javax.inject.Inject;

import app.analytics.Analytics;
import app.util.FormatUtils;
import com.evnelor.core.io.CoubException;
import com.evnelor.core.io.ErrorHandlingObserver;
import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.repository.CoubRepository;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.PagedDataProvider;
import io.reactivex.Observable;

public class LikerListActivity extends LikerListBaseActivity {

	/**
	 * Built in onCreate from coubRepository, which must already be injected by then.
	 */
	public Observable coubRequest;

	@Inject
	public CoubRepository coubRepository;

	public static void launch(Context context, int coubId) {
		Intent intent = new Intent(context, LikerListActivity.class);
		// The key "extra_id" is what fills channelId, so launch(context, 42) pages likers of coub
		// 42.
		intent.putExtra("extra_id", coubId);

		context.startActivity(intent);
	}

	@Override
	public String getScreenName() {
		return "likers";
	}

	@Override
	public PagedDataProvider createDataProvider() {
		// channelId holds the coub id here, not a channel id.
		return PagedDataProvider.createLikersProvider(channelId);
	}

	@Override
	public void refreshHeader() {
		coubRequest.subscribe(new ErrorHandlingObserver() {
			@Override
			public void onNext(Object o) {
				// The static type after the cast is CoubVO, so this calls the overload below
				// rather than recursing into itself.
				onNext((CoubVO) o);
			}

			@Override
			public void onServiceException(CoubException.Service e) {
				Analytics.logError("getCoub", e);
			}

			public void onNext(CoubVO coub) {
				setToolbarTitle(FormatUtils.formatLikes(coub.getLikesCount(), getResources()));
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
		coubRequest = coubRepository.getCoub(channelId);
	}
}
