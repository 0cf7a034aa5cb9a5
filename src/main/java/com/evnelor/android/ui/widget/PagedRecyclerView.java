/*
 * Adds page-by-page loading from a PagedDataProvider to the grid RecyclerView. init cancels any
 * running request, clears views, installs the adapter and, unless told not to, asks for page 0.
 * Reaching the bottom asks for the next page, and startRefresh asks for page 0 again. At most one
 * request runs at a time, tracked by the Rx subscription. Pages are appended to the adapter, or on
 * refresh replace its contents when the subclass judges them new. Subclasses supply the start,
 * success, error and refresh-comparison hooks.
 */
package com.evnelor.android.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.service.PagedData;
import com.evnelor.android.service.PagedDataProvider;

import rx.Observable;
import rx.Subscription;

public abstract class PagedRecyclerView<T> extends RecyclerView {

    private PagedDataProvider<T> provider;
    /**
     * Default only until the first init call replaces it.
     */
    private int pageSize = 10;

    protected ArrayAdapter<T> adapter;
    private Subscription pageLoadingSubscription;
    /**
     * Page index the next non-refresh request asks for: 0 after init, raised by one per appended
     * page.
     */
    private int nextPageNumber;
    /**
     * Holds isLastPage of the most recently applied page.
     */
    protected boolean isLastPageLoaded;

    public PagedRecyclerView(Context context) {
        this(context, null);
    }

    public PagedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels a page still in flight so its callbacks do not reach the adapter after the view
        // is gone.
        if (pageLoadingSubscription != null) {
            pageLoadingSubscription.unsubscribe();
        }

        super.onDetachedFromWindow();
    }

    public void init(ArrayAdapter<T> adapter, PagedDataProvider<T> provider, int pageSize) {
        // Cancelling first keeps a late page from the previous provider out of the new adapter.
        if (pageLoadingSubscription != null) {
            pageLoadingSubscription.unsubscribe();
        }
        clearViews();
        nextPageNumber = 0;
        this.adapter = adapter;
        this.provider = provider;
        this.pageSize = pageSize;
        setAdapter(adapter);
        requestNextPage();
    }

    /**
     * With load false the adapter is installed empty and the first page waits for a bottom-reached
     * or refresh call.
     */
    public void init(ArrayAdapter<T> adapter, PagedDataProvider<T> provider, int pageSize, boolean load) {
        if (pageLoadingSubscription != null) {
            pageLoadingSubscription.unsubscribe();
        }
        clearViews();
        nextPageNumber = 0;
        this.adapter = adapter;
        this.provider = provider;
        this.pageSize = pageSize;
        setAdapter(adapter);
        if (load) {
            requestNextPage();
        }
    }

    @Override
    public ArrayAdapter<T> getAdapter() {
        return adapter;
    }

    /**
     * A request counts as running until its subscription is unsubscribed; before the first request
     * this is false.
     */
    public boolean isPageLoading() {
        return pageLoadingSubscription != null && !pageLoadingSubscription.isUnsubscribed();
    }

    public void startRefresh() {
        if (adapter != null) {
            // Refreshing asks for page 0 but keeps the current list unless
            // checkRefreshContainsNewData accepts the result.
            requestPage(true, 0);
        }
    }

    @Override
    protected void onBottomReached() {
        requestNextPage();
    }

    private void requestNextPage() {
        requestPage(false, nextPageNumber);
    }

    private void requestPage(final boolean isRefreshing, final int pageNumber) {
        // A call made while a page is loading is dropped, not queued, so repeated bottom-reached
        // events or a refresh during loading have no effect.
        if (!isPageLoading()) {
            // Runs before subscribing, so the start hook precedes success even if the Observable
            // emits synchronously.
            handleLoadingStarted();
            Observable<PagedData<T>> observable = provider.createPageObservable(pageNumber, pageSize);
            pageLoadingSubscription =
                observable.subscribe(new CoubServiceSubscriber<PagedData<T>>() {
                    @Override
                    public void onCompleted() {
                        handleLoadingSuccess();
                    }

                    @Override
                    protected void onServiceException(CoubException.Service exception) {
                        // handleError is reached only through this service-exception path, after
                        // the base subscriber's own handling.
                        super.onServiceException(exception);
                        handleError(exception);
                    }

                    @Override
                    public void onNext(PagedData<T> pagedData) {
                        if (isRefreshing) {
                            if (checkRefreshContainsNewData(pagedData)) {
                                isLastPageLoaded = false;
                                // Page 0 has just replaced the list, so the next bottom-reached
                                // loads page 1.
                                nextPageNumber = 1;

                                adapter.clear();
                                clearViews();
                                adapter.addAll(pagedData.getData());

                                isLastPageLoaded = pagedData.isLastPage();
                            }
                        } else {
                            // Raised before adding the items; after page 0 arrives this becomes 1.
                            nextPageNumber++;
                            adapter.addAll(pagedData.getData());
                            isLastPageLoaded = pagedData.isLastPage();
                        }
                    }
                });

        }
    }

    protected abstract boolean checkRefreshContainsNewData(PagedData<T> pagedData);

    protected abstract void handleLoadingStarted();

    protected abstract void handleError(Throwable exception);

    protected abstract void handleLoadingSuccess();
}
