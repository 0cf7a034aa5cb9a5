/*
 * Shows the user's liked coubs as one mosaic page inside a tabbed swipe layout, loaded through a
 * common feed provider keyed "likes". Tapping a coub opens the full-screen feed for the same key,
 * positioned at that coub. The other listener and refresh callbacks are left empty, and the
 * session is read from the service's last session.
 */
package com.evnelor.android.ui;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.core.model.TagVO;
import com.evnelor.android.service.CoubPagedDataProvider;
import com.evnelor.android.ui.common.CoubMosaicItemAdapter;
import com.evnelor.android.ui.common.FeedMosaicPage;
import com.evnelor.android.ui.common.SuperTabbedSwipeLayout;
import com.evnelor.android.ui.coubCard.overlays.OverlayType;
import com.evnelor.android.ui.widget.TagsLineView;
import com.evnelor.android.utils.Utils;

public class LikesFeedActivity extends CoubSessionActivity implements SuperTabbedSwipeLayout.MyOnScrollChangeListener,
                                                                      SuperTabbedSwipeLayout.OnRefreshListener,
                                                                      FeedMosaicPage.FeedMosaicPageListener,
                                                                      TagsLineView.OnTagClickListener,
                                                                      CoubMosaicItemAdapter.OnCoubClickListener, SessionHolder {

    /**
     * Passed to the mosaic page as the number of coubs loaded per page.
     */
    private static final int COUB_PAGE_SIZE = 21;
    private SuperTabbedSwipeLayout profileLayout;

    /**
     * Starts as a dp value and is replaced by its pixel size in onCreate.
     */
    private int channelRowHeight = 80;


    private FeedMosaicPage coubMosaicPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_feed);

        // The conversion is done in place, so it must run only once per instance or the value
        // would be scaled twice.
        channelRowHeight = (int) Utils.dpToPx(getResources(), channelRowHeight);
        ((TextView) findViewById(R.id.tagTitle)).setText("My likes");


        profileLayout = (SuperTabbedSwipeLayout) findViewById(R.id.userProfileLayout);
        profileLayout.setOnScrollChangeListener(this);
        profileLayout.setOnRefreshListener(this);

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setTabBackground(0);
        tabs.setTypeface(null, Typeface.NORMAL);


        ViewPager coubsPager = (ViewPager) findViewById(R.id.lower_pager);
        // Keeps up to ten pages on each side of the current one alive instead of rebuilding them
        // while swiping.
        coubsPager.setOffscreenPageLimit(10);

        createPages();

        updateSession();
        tabs.setViewPager(coubsPager);
    }

    private void createPages() {
        // Inflated without a parent; it is handed to profileLayout.addPage at the end of this
        // method.
        coubMosaicPage = (FeedMosaicPage) LayoutInflater.from(this).inflate(R.layout.feed_mosaic_page_view, null);
        coubMosaicPage.setListener(LikesFeedActivity.this);
        coubMosaicPage.setTitleResId(R.string.search_tab_coubs);

        CoubMosaicItemAdapter adapter = new CoubMosaicItemAdapter(this);
        adapter.setCoubClickListener(LikesFeedActivity.this);

        // The "likes" key selects the data source here and again in onCoubClicked, so the two must
        // stay the same.
        coubMosaicPage.init(adapter, CoubPagedDataProvider.createCommonFeedProvider("likes"), COUB_PAGE_SIZE);
        profileLayout.addPage(coubMosaicPage);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The scroll, refresh, loading and tag callbacks are required by the implemented interfaces
     * but do nothing on this screen.
     */
    @Override
    public void onScrollChanged(int dy) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onRefreshTrigger(float progress) {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onTagClicked(TagVO tag) {
    }

    @Override
    public void onCoubClicked(CoubMosaicItemAdapter mosaicAdapter, CoubVO coub) {
        // The coub id lets the full-screen feed start at the tapped coub, opened with a left slide
        // transition.
        Intent intent = App.getNav().intentToFeed(this, "likes", OverlayType.FULLSCREEN, coub.id);
        startActivity(intent, CoubActivity.ActivityTransition.SLIDE_LEFT);
    }

    @Override
    public SessionVO getSession() {
        return App.getService().getLastSession();
    }
}
