/*
 * Shows a page for one tag taken from the launching intent: a "#tag" title, a line of related
 * tags, and a tabbed swipe layout with a mosaic feed of that tag's coubs. Without the tag extra,
 * onCreate finishes the activity and skips all setup. Otherwise it finds the views, builds the
 * coub page from a tag-based paged provider, applies the session, and then binds the tab strip to
 * the pager. On every start it asks the service for related tags and shows them without the
 * current tag. Tapping a related tag opens another page like this one, and tapping a coub opens
 * the tag feed at that coub.
 */
package com.evnelor.android.ui.tagPage;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.controller.SessionHolder;
import com.evnelor.android.io.CoubException;
import com.evnelor.android.io.CoubServiceSubscriber;
import com.evnelor.android.model.CoubVO;
import com.evnelor.android.model.SessionVO;
import com.evnelor.core.model.TagVO;
import com.evnelor.android.service.CoubService;
import com.evnelor.android.service.PagedDataProvider;
import com.evnelor.android.ui.CoubSessionActivity;
import com.evnelor.android.ui.common.ChannelItemListAdapter;
import com.evnelor.android.ui.common.ChannelItemListView;
import com.evnelor.android.ui.common.CoubMosaicItemAdapter;
import com.evnelor.android.ui.common.FeedMosaicPage;
import com.evnelor.android.ui.common.SuperTabbedSwipeLayout;
import com.evnelor.android.ui.widget.TagsLineView;
import com.evnelor.android.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TagPageActivity extends CoubSessionActivity
        implements SuperTabbedSwipeLayout.MyOnScrollChangeListener,
        SuperTabbedSwipeLayout.OnRefreshListener, FeedMosaicPage.FeedMosaicPageListener,
        TagsLineView.OnTagClickListener, CoubMosaicItemAdapter.OnCoubClickListener, SessionHolder {

    /**
     * Page size handed to the mosaic page, so each load asks the provider for 21 coubs.
     */
    private static final int COUB_PAGE_SIZE = 21;


    private static final ChannelItemListView.InfoToView[] CHANNEL_ITEM_DESC = {
            ChannelItemListView.InfoToView.FOLLOWERS
    };

    //children view containers
    private SuperTabbedSwipeLayout profileLayout;

    //adapters
    private ChannelItemListAdapter channelsAdapter;

    //pages
    private FeedMosaicPage coubMosaicPage;

    //other
    private TagsLineView tagsLineView;
    /**
     * Tag title read from EXTRA_TAG; it feeds the title, the coub provider, the related-tags
     * request and the filtering in setTags.
     */
    private String tag;
    /**
     * Holds a dp value until onCreate replaces it with pixels; for example, 80 dp at density 2
     * becomes 160 px.
     */
    private int channelRowHeight = 80;
    /**
     * Intent extra key for the tag title; the activity closes at once when it is absent.
     */
    public static final String EXTRA_TAG = "extra_tag";
    private ChannelsPage channelListPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_page);

        if (!getIntent().hasExtra(EXTRA_TAG)) {
            finish();
        } else {
            // The cast truncates any fractional pixel count.
            channelRowHeight = (int) Utils.dpToPx(getResources(), channelRowHeight);

            tag = getIntent().getStringExtra(EXTRA_TAG);
            TextView tagTV = (TextView) findViewById(R.id.tagTitle);
            // For example, tag "cats" is shown as "#cats".
            tagTV.setText("#" + tag);

            tagsLineView = (TagsLineView) findViewById(R.id.tagsLineView);
            tagsLineView.setOnTagClickListener(this);

            profileLayout = (SuperTabbedSwipeLayout) findViewById(R.id.userProfileLayout);
            profileLayout.setOnScrollChangeListener(this);
            profileLayout.setOnRefreshListener(this);

            final PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
            tabs.setTabBackground(0);
            tabs.setTypeface(null, Typeface.NORMAL);

            final ViewPager coubsPager = (ViewPager) findViewById(R.id.lower_pager);
            // Keeps up to ten pages on each side alive instead of destroying them when they scroll
            // out of view.
            coubsPager.setOffscreenPageLimit(10);

            // Pages are added and the session applied before the tab strip is bound to the pager.
            createPages();
            updateSession();
            tabs.setViewPager(coubsPager);
        }
    }

    private void createPages() {
        // Inflated without a parent; the swipe layout takes it as a page below.
        coubMosaicPage = (FeedMosaicPage) LayoutInflater.from(this).inflate(R.layout.feed_mosaic_page_view, null);
        coubMosaicPage.setListener(this);
        coubMosaicPage.setTitleResId(R.string.search_tab_coubs);
        CoubMosaicItemAdapter adapter = new CoubMosaicItemAdapter(this);
        adapter.setCoubClickListener(this);
        // The provider loads coubs for this tag, COUB_PAGE_SIZE at a time.
        coubMosaicPage.init(adapter,
                PagedDataProvider.createCoubsByTagProvider(tag),
                COUB_PAGE_SIZE);
        profileLayout.addPage(coubMosaicPage);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on each onStart, so the related tags are fetched again whenever the activity comes
        // back to the foreground.
        Observable<CoubService.TagsPage_Related> o = App.getService().getRelatedTagsByTag(tag);
        o.subscribe(new CoubServiceSubscriber<CoubService.TagsPage_Related>() {
            @Override
            protected void onServiceException(CoubException.Service exception) {
                // A service error only shows a toast; the tags line keeps whatever it showed
                // before.
                App.showNetworkErrorToast();
            }

            @Override
            public void onNext(CoubService.TagsPage_Related tagsPage) {
                setTags(tagsPage);
            }
        });
    }

    /**
     * The scroll, refresh and loading callbacks are required by the implemented interfaces but do
     * nothing here.
     */
    @Override
    public void onScrollChanged(int scrollY) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRefreshTrigger(float fraction) {

    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onTagClicked(TagVO tag) {
        // Opens a new tag page for the clicked related tag's title, stacked on top of this one.
        Intent i = App.getNav().intentToTagPage(this, tag.title);
        startActivity(i);
    }

    @Override
    public void onCoubClicked(CoubMosaicItemAdapter adapter, CoubVO coub) {
        // Opens the feed of the current tag, positioned at the clicked coub's id.
        Intent i = App.getNav().intentToTagFeed(this, tag, coub.id);
        startActivity(i);
    }

    /**
     * Removes the current tag by exact title match and hides the line if nothing is left; for
     * example, related [cats, dogs] on the "cats" page shows only dogs, and [cats] alone hides the
     * line.
     */
    private void setTags(CoubService.TagsPage_Related tagsPage) {
        List<TagVO> filtered = new ArrayList<TagVO>();
        for (TagVO tag: tagsPage.tags) {
            // The loop variable shadows the field, so the page's own tag must be read as this.tag.
            if (!tag.title.equals(this.tag)) {
                filtered.add(tag);
            }
        }

        if (filtered.isEmpty()) {
            tagsLineView.setVisibility(View.GONE);
        } else {
            tagsLineView.setVisibility(View.VISIBLE);
            tagsLineView.setTags(filtered);
        }
    }

    @Override
    public SessionVO getSession() {
        // The session is read from the service each time and is not stored in this activity.
        return App.getService().getLastSession();
    }
}
