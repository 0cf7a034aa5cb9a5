/*
 * Shows tags matching a search in a single list, loaded by one request per search with no paging
 * on scroll. startNewSearch clears the list, shows the footer spinner, cancels any earlier request
 * and subscribes to the service's tag search. Results are appended; an empty result shows the
 * nothing-found view, and a non-empty one is reported to the search result listener.
 */
package com.evnelor.android.ui.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.core.model.TagVO;

import java.util.List;

import rx.Observable;
import rx.Subscription;

class TagListPage extends SearchPageBase {

    private final ListView listView;
    private final TagListAdapter adapter;

    /**
     * Declared as a View since only its visibility is changed.
     */
    private View footerProgressBar = new ProgressBar(getContext());

    private Subscription subscription;
    private int lastLoadedPageNumber;
    private int sidePadding;

    /**
     * Both shorter constructors delegate to the three-argument one, which builds the list.
     */
    public TagListPage(Context context) {
        this(context, null);
    }

    public TagListPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagListPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        listView = (ListView) LayoutInflater.from(getContext()).inflate(R.layout.default_list_view, null);
        adapter = new TagListAdapter(context);
        addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added before setAdapter so the list wraps the adapter together with the footer.
        listView.addFooterView(footerProgressBar);
        listView.setAdapter(adapter);
        listView.setFooterDividersEnabled(false);

        footerProgressBar.setVisibility(GONE);
    }

    public void startNewSearch(final String text) {
        hideNothingFound();

        adapter.clear();

        footerProgressBar.setVisibility(VISIBLE);

        // Unsubscribing keeps a slow response for an earlier text from being added after the list
        // was cleared for the new one.
        if (subscription != null && !subscription.isUnsubscribed()) subscription.unsubscribe();

        Observable<List<TagVO>> observable = App.getService().searchTags(text, lastLoadedPageNumber);
        subscription = observable.subscribe(new CoubServiceSubscriber<List<TagVO>>() {
            @Override
            public void onCompleted() {
                footerProgressBar.setVisibility(GONE);
            }

            @Override
            protected void onServiceException(CoubException.Service e) {
                showNotingFound();
            }

            @Override
            public void onNext(List<TagVO> tags) {
                // Only a non-empty result counts as a successful search; the activity then saves
                // the text as a recent search.
                if (searchResultListener != null) {
                    if (tags.size() > 0) {
                        searchResultListener.onSearchComplete(text, true);
                    }
                }
                adapter.addAll(tags);
                if (tags.isEmpty()) showNotingFound();
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        // With no paging here, the parent's listener is installed on the list directly instead of
        // being forwarded.
        listView.setOnScrollListener(listener);
    }
}
