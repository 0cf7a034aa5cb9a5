/*
 * Runs the search screen: a text field whose input, after a one-second pause, starts the same
 * query on three result pages shown as tabs. A list of recent searches is shown while the field is
 * empty. Each text change cancels the pending delayed search and posts a new one, except right
 * after a recent item is tapped, when the search starts at once. The tag page reports completed
 * searches back; a successful one is stored as recent and the recent list is reloaded from the
 * service. Scrolling any result list by touch hides the keyboard.
 */
package com.evnelor.android.ui.search;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.astuetz.PagerSlidingTabStrip;
import com.evnelor.android.App;
import com.evnelor.android.R;

public class SearchActivity extends Activity implements TextWatcher, SearchPageBase.SearchResultListener, View.OnClickListener, RecentListAdapter.OnRecentItemClickListener, AbsListView.OnScrollListener {

    /**
     * Debounce delay in milliseconds between the last text change and the search.
     */
    private static final long START_SEARCH_DELAY = 1000;
    private EditText searchEditText;
    private View recentPanel;
    private RecentListAdapter recentListAdapter;
    private View pagerPanel;
    private SearchPageBase tagsPage;
    private SearchPageBase channelsPage;
    private SearchPageBase coubsPage;
    private View btnClearText;
    private View btnClearRecent;
    /**
     * One runnable instance is reused so removeCallbacks can cancel the one already posted.
     */
    private Runnable searchPendingRunnable = new SearchPendingRunnable();
    /**
     * Set by a tap on a recent item so that the text change that follows searches without the
     * delay.
     */
    private boolean immediateSearchPending;
    /**
     * Latest scroll state reported by any list, read by onScroll to tell touch scrolling apart
     * from flinging or idle.
     */
    private int currentScrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        searchEditText = (EditText) findViewById(R.id.searchEditText);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);

        pagerPanel = findViewById(R.id.pagerPanel);
        recentPanel = findViewById(R.id.recentPanel);

        ListView recentTagListView = (ListView) findViewById(R.id.recentTagsList);
        recentListAdapter = new RecentListAdapter(this);
        recentListAdapter.setOnItemClickListener(this);
        recentTagListView.setAdapter(recentListAdapter);

        btnClearText = findViewById(R.id.buttonCleatTextField);
        btnClearText.setOnClickListener(this);
        btnClearRecent = findViewById(R.id.buttonClear);
        btnClearRecent.setOnClickListener(this);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTypeface(null, Typeface.NORMAL);
        tabs.setTabBackground(0);
        PagerAdapter pagerAdapter = new MyPagerAdapter();
        // A limit of 10 is above the three pages, so none of them is detached while swiping.
        pager.setOffscreenPageLimit(10);
        pager.setAdapter(pagerAdapter);
        tabs.setViewPager(pager);

        tagsPage = new TagListPage(this);
        channelsPage = new ChannelsPage(this);
        coubsPage = new CoubsPage(this);
        // Only the tag page reports search results, so only queries that find tags are saved as
        // recent searches.
        tagsPage.setSearchResultListener(this);
        tagsPage.setOnScrollListener(this);
        channelsPage.setOnScrollListener(this);
        coubsPage.setOnScrollListener(this);

        searchEditText.addTextChangedListener(this);
        recentListAdapter.addAll(App.getService().getRecentSearches(this));
        updatePanelsVisibility();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Removing the pending runnable on each change means only the last keystroke within the
        // delay fires. Typing three letters 200 ms apart starts one search about a second after
        // the third.
        if (searchPendingRunnable != null) {
            searchEditText.removeCallbacks(searchPendingRunnable);
        }

        // setText from onRecentItemClicked calls this method synchronously, so the flag is still
        // set here; it is cleared after the immediate search.
        if (immediateSearchPending) {
            startNewSearch();
            immediateSearchPending = false;
        } else {
            searchEditText.postDelayed(searchPendingRunnable, START_SEARCH_DELAY);
        }

        updatePanelsVisibility();
    }

    private void updatePanelsVisibility() {
        final boolean searchNotEmpty = searchEditText.getText().length() > 0;

        if (searchNotEmpty) {
            recentPanel.setVisibility(View.GONE);
            pagerPanel.setVisibility(View.VISIBLE);
            btnClearText.setVisibility(View.VISIBLE);
        } else {
            recentPanel.setVisibility(View.VISIBLE);
            pagerPanel.setVisibility(View.GONE);
            btnClearText.setVisibility(View.GONE);
        }

        final boolean isRecentListEmpty = recentListAdapter.getCount() == 0;
        // This overrides the earlier recentPanel setting: the recent list shows only when the
        // field is empty and there is at least one saved search.
        recentPanel.setVisibility(searchNotEmpty || isRecentListEmpty ? View.GONE : View.VISIBLE);


    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onSearchComplete(String searchString, boolean success) {
        if (success) {
            // The service stores the string, then the adapter is refilled from the service so its
            // contents match what was saved.
            App.getService().addNewRecentSearchString(this, searchString);
            recentListAdapter.clear();
            recentListAdapter.addAll(App.getService().getRecentSearches(this));
            updatePanelsVisibility();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btnClearRecent) {
            App.getService().clearRecentSearchStrings(this);
            recentListAdapter.clear();
            updatePanelsVisibility();
        } else if (v == btnClearText){
            // Clearing fires onTextChanged, which switches the panels back and posts the delayed
            // runnable; that runnable then does nothing for empty text.
            searchEditText.getText().clear();
        }
    }

    @Override
    public void onRecentItemClicked(String text) {
        immediateSearchPending = true;
        searchEditText.setText(text);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a drag by the user hides the keyboard; scroll callbacks while idle or flinging do
        // not.
        if (currentScrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            hideKeyboard();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The window mode keeps the keyboard hidden afterwards, and the manager call hides it now
        // if a view holds focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
    }

    private void startNewSearch() {
        // All three pages get the same text, and each cancels its own earlier request.
        String text = String.valueOf(searchEditText.getText());
        tagsPage.startNewSearch(text);
        channelsPage.startNewSearch(text);
        coubsPage.startNewSearch(text);
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the views themselves, so the object returned by instantiateItem is
            // compared directly with the view.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View v = null;
            switch (position) {

                case 0:
                    v = coubsPage;
                    break;
                case 1:
                    v = channelsPage;
                    break;
                case 2:
                    v = tagsPage;
                    break;
            }

            // Each page view is created once in onCreate and added to the container here;
            // destroyItem removes it again without discarding it.
            if (v != null) container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }



        @Override
        public CharSequence getPageTitle(int position) {

            String title;

            switch (position) {
                case 0:
                    title = getResources().getString(R.string.search_tab_coubs);
                    break;
                case 1:
                    title = getResources().getString(R.string.search_tab_channels);
                    break;
                case 2:
                    title = getResources().getString(R.string.search_tab_tags);
                    break;
                default:
                    title = "null";
                    break;
            }

            return title;
        }
    }

    private class SearchPendingRunnable implements Runnable {
        @Override
        public void run() {
            // The delayed search is skipped for empty text, so clearing the field only shows the
            // recent list.
            if (searchEditText.getText().length() > 0) {
                startNewSearch();
            }
        }
    }
}
