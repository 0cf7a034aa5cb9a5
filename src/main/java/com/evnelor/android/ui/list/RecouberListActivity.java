/*
 * Lists the users who recoubed a coub and titles the toolbar with its recoubs count. launch passes
 * the coub id as "extra_id", which the inherited channelId then carries. Paging goes through
 * RecouberProvider. The first page request looks up the coub, builds a recoubers provider for the
 * coub's original, and stores it in recouberProvider. Every later page request delegates to that
 * stored provider. The header uses a separate coub request built in onCreate.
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

public class RecouberListActivity extends RecouberListBaseActivity {

	public Observable coubRequest;

	/**
	 * Relays the coub lookup of a first page request to two subscribers: the observer that stores
	 * the provider, and the page stream built on top of it.
	 */
	public io.reactivex.subjects.PublishSubject recouberSubject;
	/**
	 * Null until a coub lookup emits; once set, every page request takes the direct delegation
	 * branch.
	 */
	public PagedDataProvider recouberProvider;

	public static void launch(Context context, int coubId) {
		Intent intent = new Intent(context, RecouberListActivity.class);
		intent.putExtra("extra_id", coubId);

		context.startActivity(intent);
	}

	@Inject
	public CoubRepository coubRepository;

	@Override
	public String getScreenName() {
		return "recoubers";
	}

	@Override
	public PagedDataProvider createDataProvider() {
		return new RecouberProvider();
	}

	@Override
	public void refreshHeader() {
		coubRequest.subscribe(new ErrorHandlingObserver() {
			@Override
			public void onNext(Object o) {
				onNext((CoubVO) o);
			}

			@Override
			public void onServiceException(CoubException.Service e) {
				Analytics.logError("getCoub", e);
			}

			public void onNext(CoubVO coub) {
				setToolbarTitle(FormatUtils.formatReposts(coub.getRecoubsCount(), getResources()));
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
		// coubRepository is injected when the context becomes available, before onCreate runs, so
		// it can be used here.
		coubRequest = coubRepository.getCoub(channelId);
	}

	// Loads the coub first to find its original, then pages through the original's recoubers
	public class RecouberProvider extends PagedDataProvider {
		@Override
		public Observable createPageObservable(int pageNumber, int pageSize) {
			// For example, a first call for page 1 starts the lookup and returns a stream that
			// waits for the coub; once the coub has arrived, a call for page 2 returns here
			// directly.
			if (recouberProvider != null) {
				return recouberProvider.createPageObservable(pageNumber, pageSize);
			}
			// A new subject is made on each call while recouberProvider is null, so two requests
			// made before the lookup finishes each start their own lookup and overwrite this
			// field.
			recouberSubject = io.reactivex.subjects.PublishSubject.create();
			// Subscribed before the lookup is connected, because a PublishSubject delivers only to
			// observers already subscribed. Observers are notified in subscription order, so this
			// one sets recouberProvider before the flatMap below reads it.
			recouberSubject.subscribe(new ErrorHandlingObserver() {
				@Override
				public void onNext(Object o) {
					onNext((CoubVO) o);
				}

				@Override
				public void onServiceException(CoubException.Service e) {
					Analytics.logError("getCoub", e);
				}

				public void onNext(CoubVO coub) {
					// Recoubers are taken from the original coub, so opening a recoub lists the
					// recoubers of the coub it reposts.
					recouberProvider = PagedDataProvider.createRecoubersProvider(
							coub.getOriginalCoub().id);
					setToolbarTitle(FormatUtils.formatReposts(coub.getRecoubsCount(), getResources()));
				}
			});
			coubRepository.getCoub(channelId).subscribe(recouberSubject);
			// The lambda ignores its coub argument and relies on recouberProvider having been set
			// by the observer above for the same emission.
			return recouberSubject.flatMap(coub -> recouberProvider.createPageObservable(pageNumber, pageSize));
		}
	}

}
