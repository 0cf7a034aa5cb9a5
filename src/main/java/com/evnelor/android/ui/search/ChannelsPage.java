/*
 * Shows channel search results as an endlessly scrolling list, fetching one page at a time from
 * the app service. startNewSearch resets paging state and cancels any request in flight, then
 * loadNextPage asks for page lastLoadedPageNumber; each non-empty response appends channels and
 * advances the counter. onScroll requests the next page when the list end is on screen, no request
 * is pending and the last page has not arrived. It also forwards every scroll event to the
 * listener the parent registered.
 */
package com.evnelor.android.ui.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.SessionVO;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.ui.common.ChannelItemListAdapter;
import com.evnelor.android.ui.common.ChannelItemListView;
import app.util.StringUtils;

import rx.Observable;
import rx.Subscription;

class ChannelsPage extends SearchPageBase implements AbsListView.OnScrollListener, SessionHolder {

    /**
     * Only the follower count is shown for each channel row.
     */
    private static final ChannelItemListView.InfoToView[] INFO_TO_VIEW = {ChannelItemListView.InfoToView.FOLLOWERS};

    private final ListView listView;
    private final ChannelItemListAdapter adapter;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private ProgressBar progressFooter = new ProgressBar(getContext());

    private boolean isLastPageLoaded;
    private int lastLoadedPageNumber;
    private String searchText;
    private Subscription subscription;
    private AbsListView.OnScrollListener parentScrollListener;

    public ChannelsPage(Context context) {
        super(context);
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.default_list_view, null);
        adapter = new ChannelItemListAdapter(context, INFO_TO_VIEW, this);
        // The footer is added before setAdapter, so the list wraps the adapter and the wrapped
        // count includes this footer row.
        listView.addFooterView(progressFooter);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setFooterDividersEnabled(false);
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Hidden until loadNextPage shows it while a page is loading.
        progressFooter.setVisibility(GONE);
    }

    @Override
    public void startNewSearch(String text) {
        hideNothingFound();
        searchText = text;
        // Cancelling the old request keeps a late response for the previous text from being
        // appended to the new results.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();

        adapter.clear();
        isLastPageLoaded = false;
        lastLoadedPageNumber = 0;
        // Empty text leaves the list cleared and sends no request.
        if (!StringUtils.isEmpty(searchText)) {
            loadNextPage();
        }
    }

    @Override
    protected void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // The page itself must stay the list's scroll listener to drive paging, so the parent's
        // listener is kept here and called from both callbacks instead of replacing it.
        parentScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (parentScrollListener != null) {
            parentScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (parentScrollListener != null) {
            parentScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        // The count comes from the wrapped adapter and so includes the footer. With 20 channels it
        // is 21, so firstVisibleItem 14 plus 7 visible rows reaches it and a load starts.
        boolean isLastItemVisible = firstVisibleItem + visibleItemCount >= listView.getAdapter().getCount();
        // The subscription check prevents a second request while one is still running; a finished
        // RxJava subscription reports itself unsubscribed.
        if (!StringUtils.isEmpty(searchText) && !isLastPageLoaded && isLastItemVisible && (subscription == null || subscription.isUnsubscribed())) {
            loadNextPage();
        }
    }

    private void loadNextPage() {
        progressFooter.setVisibility(VISIBLE);

        // lastLoadedPageNumber is 0 for the first request and counts pages that came back with
        // channels, so after two such pages it asks for page 2.
        Observable<CoubService.ChannelPage> observable = App.getService().searchChannels(searchText, lastLoadedPageNumber);
        subscription = observable.subscribe(new CoubServiceSubscriber<CoubService.ChannelPage>() {
            @Override
            public void onCompleted() {
                progressFooter.setVisibility(GONE);
            }

            @Override
            protected void onServiceException(CoubException.Service e) {
                progressFooter.setVisibility(GONE);
                // On a service error the list is emptied, even if earlier pages were shown.
                adapter.clear();
                showNotingFound();
            }

            @Override
            public void onNext(CoubService.ChannelPage channelPage) {
                // An empty or missing page, even after earlier pages were appended, shows the
                // nothing-found view and marks paging finished so scrolling stops requesting more.
                boolean nothingFound = channelPage == null || channelPage.channels == null || channelPage.channels.isEmpty();
                if (!nothingFound) {
                    isLastPageLoaded = channelPage.isLastPage();
                    lastLoadedPageNumber++;
                    adapter.addAll(channelPage.channels);
                } else {
                    showNotingFound();
                    isLastPageLoaded = true;
                }
            }
        });
    }

    @Override
    public SessionVO getSession() {
        return App.getService().getLastSession();
    }
}
