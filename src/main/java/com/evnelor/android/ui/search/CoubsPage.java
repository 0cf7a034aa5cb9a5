/*
 * Shows coub search results in a paged list that loads more as the user scrolls to its end, and
 * opens a search feed when a row is tapped. startNewSearch cancels any running request and clears
 * the list and page counter; for non-empty text it then calls loadNextPage. Each response appends
 * its coubs, advances the counter and records whether it was the last page. onScroll forwards
 * events to the parent's listener and triggers the next load only when the end is visible, more
 * pages remain and no request is pending.
 */
package com.evnelor.android.ui.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.ui.common.CoubListItemView;
import app.util.StringUtils;

import rx.Observable;
import rx.Subscription;

class CoubsPage extends SearchPageBase implements AbsListView.OnScrollListener {

    private final ListView listView;
    private final MyAdapter adapter;

    /**
     * Created in a field initializer, which runs after super(context), so getContext() is valid.
     */
    private ProgressBar progressFooter = new ProgressBar(getContext());

    private boolean isLastPageLoaded;
    private int lastLoadedPageNumber;
    private String searchText;
    private Subscription subscription;
    private AbsListView.OnScrollListener parentScrollListener;

    public CoubsPage(Context context) {
        super(context);
        listView = (ListView) LayoutInflater.from(context).inflate(R.layout.default_list_view, null);
        adapter = new MyAdapter(context);
        // Adding the footer before setAdapter makes the list wrap the adapter, so counts read
        // through listView.getAdapter() include this row.
        listView.addFooterView(progressFooter);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setFooterDividersEnabled(false);
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        progressFooter.setVisibility(GONE);
    }

    @Override
    public void startNewSearch(String text) {
        hideNothingFound();
        searchText = text;
        // Unsubscribing drops a response for the previous text so it cannot be appended to the new
        // search.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();

        adapter.clear();
        lastLoadedPageNumber = 0;
        isLastPageLoaded = false;
        if (!StringUtils.isEmpty(searchText)) {
            loadNextPage();
        }
    }

    @Override
    protected void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // Kept rather than installed on the list, because this page must stay the list's listener
        // to trigger paging.
        parentScrollListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (parentScrollListener != null) parentScrollListener.onScrollStateChanged(view, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (parentScrollListener != null) {
            parentScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // With 10 coubs plus the footer the count is 11, so firstVisibleItem 5 and 6 visible rows
        // reach it and start a load.
        boolean isLastItemVisible = firstVisibleItem + visibleItemCount >= listView.getAdapter().getCount();
        // A finished RxJava subscription reports itself unsubscribed, so this check only blocks a
        // load while another is still running.
        if (!StringUtils.isEmpty(searchText) && !isLastPageLoaded && isLastItemVisible && (subscription == null || subscription.isUnsubscribed())) {
            loadNextPage();
        }
    }

    private void loadNextPage() {
        progressFooter.setVisibility(VISIBLE);

        Observable<CoubService.CoubsPage> observable = App.getService().searchCoubs(searchText, lastLoadedPageNumber);
        subscription = observable.subscribe(new CoubServiceSubscriber<CoubService.CoubsPage>() {
            @Override
            public void onCompleted() {
                progressFooter.setVisibility(GONE);
            }

            @Override
            protected void onServiceException(CoubException.Service e) {
                progressFooter.setVisibility(GONE);
                // A service error empties the list even when earlier pages had loaded.
                adapter.clear();
                showNotingFound();
            }

            @Override
            public void onNext(CoubService.CoubsPage channelPage) {
                // Unlike the channel page, the counter advances and the last-page flag is taken
                // from the response even when it holds no coubs.
                isLastPageLoaded = channelPage.isLastPage();
                lastLoadedPageNumber++;
                adapter.addAll(channelPage.coubs);

                // Nothing-found shows only when the list is still empty after adding, which is the
                // case of an empty first page. An empty later page adds nothing and keeps the
                // existing rows.
                if (adapter.getCount() == 0 && channelPage.coubs.isEmpty()) {
                    showNotingFound();
                }
            }
        });
    }

    /**
     * Builds one row view per coub and handles taps on all rows with a single listener.
     */
    private class MyAdapter extends ArrayAdapter<CoubVO> implements View.OnClickListener {

        public MyAdapter(Context context) {
            super(context, 0);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused; otherwise a new one is created.
            CoubListItemView view = (CoubListItemView) convertView;
            if (view == null) view = new CoubListItemView(getContext());
            // The coub is stored as the tag so onClick can read its id from the tapped view.
            view.setTag(getItem(position));
            view.setOnClickListener(this);
            view.setCoub(getItem(position));
            return view;
        }

        @Override
        public void onClick(View v) {
            // searchText is read at tap time, so the feed uses the current query together with the
            // tapped coub's id.
            Intent i = App.getNav().intentToSearchFeed(getContext(), searchText, ((CoubVO) v.getTag()).id);
            getContext().startActivity(i);
        }
    }
}
