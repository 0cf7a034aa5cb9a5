/*
 * Fills an ArrayAdapter page by page from a PagedDataProvider through RxJava, with at most one
 * load in flight. nextPageNumber and isLastPageLoaded track the paging position. A clearing
 * refresh resets them and reloads from page 0. A soft refresh fetches page 0 and swaps the
 * contents only when it looks different. setDataProvider must come before any request, and setList
 * before startRefresh(true), which calls showProgress on it. Listener callbacks mark the start,
 * the completion and the service errors of each load.
 */
package com.evnelor.android.ui.common;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.evnelor.android.App;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.service.PagedData;
import com.evnelor.android.service.PagedDataProvider;

import rx.Observable;
import rx.Subscription;

public class PagedListAdapter<T> extends ArrayAdapter<T>
{

	private PagedListListener listener;
	private PagedListView pagedListView;
	private PagedDataProvider<T> provider;

	private int nextPageNumber;
	private boolean isLastPageLoaded;
	private Subscription pageLoadingSubscription;
	private int pageSize;


	public PagedListAdapter(final Context context)
	{
		super(context, 0);
	}

	// Public API

	public void setListener(final PagedListListener listener)
	{
		this.listener = listener;
	}


	public void setDataProvider(PagedDataProvider<T> provider, int pageSize)
	{
		this.provider = provider;
		this.pageSize = pageSize;
	}


	public void startRefresh(boolean forceEmptyList)
	{
		if (forceEmptyList) {
			// Cancelling the load in flight lets the new page-0 request pass the loading guard.
			if (pageLoadingSubscription != null) {pageLoadingSubscription.unsubscribe();}
			isLastPageLoaded = false;
			nextPageNumber = 0;
			pagedListView.showProgress();
			clear();
		}
		// With clearing, page 0 loads in append mode, so nextPageNumber becomes 1; without
		// clearing, it runs as a soft refresh that is dropped if a load is running.
		requestPage(!forceEmptyList, 0);
	}


	void requestNextPage()
	{
		// Dropped silently while a page loads or after the last page arrived.
		requestPage(false, nextPageNumber);
	}


	public boolean isPageLoading()
	{
		// subscribe wraps the subscriber so that it is unsubscribed after completion or error,
		// which ends the loading state.
		return pageLoadingSubscription != null && !pageLoadingSubscription.isUnsubscribed();
	}


	private void requestPage(final boolean isRefreshing, int pageNumber)
	{
		// This reads as isPageLoading() || (isLastPageLoaded && !isRefreshing), so a refresh may
		// run past the last page but never alongside another load.
		if (isPageLoading() || isLastPageLoaded && !isRefreshing) {return;}
		// The start callback fires before subscribing, ahead of any result the provider emits at
		// once.
		handleLoadingStarted();

		Observable<PagedData<T>> observable = provider.createPageObservable(pageNumber, pageSize);
		pageLoadingSubscription = observable.subscribe(new CoubServiceSubscriber<PagedData<T>>() {
			@Override
			public void onCompleted()
			{
				handleLoadingSuccess();
			}


			@Override
			protected void onServiceException(final CoubException.Service e)
			{
				App.showNetworkErrorToast();
				handleError(e);
			}


			@Override
			public void onNext(PagedData<T> result)
			{
				if (isRefreshing) {
					if (checkRefreshContainsNewData(result)) {
						isLastPageLoaded = false;
						// Only page 0 is held after a replace, so the next append asks for page 1.
						nextPageNumber = 1;
						clear();
						addAll(result.getData());
						isLastPageLoaded = result.isLastPage();
					}
				}
				else {
					// After the first page, 0 becomes 1.
					++nextPageNumber;
					addAll(result.getData());
					isLastPageLoaded = result.isLastPage();
				}

				// pagedListView is null-checked here, unlike in startRefresh.
				if (isLastPageLoaded && pagedListView != null) {
					pagedListView.hideProgress();
				}
			}
		});
	}


	void setList(final PagedListView pagedListView)
	{
		this.pagedListView = pagedListView;
	}


	protected boolean checkRefreshContainsNewData(PagedData<T> result)
	{
		boolean leftEmpty = result.getData().isEmpty();
		boolean rightEmpty = getCount() == 0;
		// True when either list is empty; otherwise only first items are compared, so current [A,
		// B] and fresh [A, C] keep the old list.
		return leftEmpty && !rightEmpty || !leftEmpty && rightEmpty || leftEmpty && rightEmpty || !leftEmpty && !getItem(0).equals(result.getData().get(0));
	}


	/**
	 * These hooks are protected so subclasses can extend the listener reporting.
	 */
	protected void handleError(Throwable e)
	{
		if (listener != null) {listener.onPageLoadingError();}
	}


	protected void handleLoadingSuccess()
	{
		if (listener != null) {listener.onPageLoaded();}
	}


	protected void handleLoadingStarted()
	{
		if (listener != null) {listener.onPageLoadingStarted();}
	}


	public interface PagedListListener
	{

		void onPageLoadingStarted();


		void onPageLoadingError();


		void onPageLoaded();
	}

}
