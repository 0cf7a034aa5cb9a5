/*
 * Shows one paged feed chosen by intent extras. onCreate reads the extras, then gets a data
 * provider either from ProviderHolder by id or by building one for the requested feed type; the
 * builders also set feedName, which is the analytics screen name and is passed to the feed
 * fragment. With a provider it hosts a FeedFragment in the container and records a screen-shown
 * event; without one the activity finishes at once. Scroll and refresh callbacks are forwarded to
 * that fragment.
 */
package com.evnelor.android.ui;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.evnelor.core.service.CoubPagedDataProvider;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.ProviderHolder;
import com.google.android.material.R;

import java.util.ArrayList;

import unnamed.Analytics;
import unnamed.FeedFragment;
import unnamed.FilterType;
import unnamed.FragmentTags;
import unnamed.OverlayType;
import unnamed.SearchFragment;

public class SingleFeedActivity extends BaseFeedActivity {
    public int coubId;
    public OverlayType overlayType;
    public String feedName = "singleFeed";
    public FeedFragment feedFragment;
    public String orderBy = "";
    /**
     * Set only by createSuggestionFeedProvider; for other feed types it is still null when passed
     * to the fragment.
     */
    public String userPermalink;

    @Override
    public void onScrollToTop() {
        // feedFragment is null when onCreate finished early for lack of a provider, so the
        // callback then does nothing.
        FeedFragment fragment = this.feedFragment;
        if (fragment != null) {
            fragment.refreshAll();
        }
    }

    @Override
    public void onRefreshRequested() {
        FeedFragment fragment = this.feedFragment;
        if (fragment != null) {
            fragment.stopTracking();
        }
    }

    @Override
    public String getScreenName() {
        return this.feedName;
    }

    @Override
    public void onContentReady() {
    }

    public String providerId = "";
    public boolean showNsfw = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558446);
        Bundle args = getIntent().getExtras();
        // Every launch must carry extras; without them onCreate throws instead of showing an empty
        // feed.
        if (args == null) {
            throw new IllegalArgumentException("Strange intent without extras");
        }
        this.coubId = args.getInt("extra_coub_id", -1);
        // A missing overlay type leaves overlayType null, which skips the fullscreen branch below.
        this.overlayType = (OverlayType) args.getSerializable("extra_overlay_type");
        this.orderBy = args.getString("extra_order_by", "");
        this.showNsfw = args.getBoolean("com.evnelor.android.extra.SHOW_NSFW", false);
        this.providerId = args.getString("com.evnelor.android.extra.PROVIDER_ID", "");

        if (OverlayType.FULLSCREEN.equals(this.overlayType)) {
            setFullscreen(true);
            setRequestedOrientation(2);
        }
        CoubPagedDataProvider dataProvider = createProvider(providerId);
        // Checked after createProvider, so this extra overrides any feedName the provider builder
        // set, e.g. myLikes becomes the given timeline type.
        if (getIntent().hasExtra("com.evnelor.android.extra.TIMELINE_TYPE")) {
            this.feedName = getIntent().getStringExtra("com.evnelor.android.extra.TIMELINE_TYPE");
        }
        // No provider means the extras named no usable feed, so the screen closes before any
        // fragment or analytics event is created.
        if (dataProvider == null) {
            finish();
            return;
        }
        // userPermalink must already be set here, which is why the provider is built first.
        this.feedFragment = FeedFragment.createFeedWithProvider(dataProvider, this.coubId, this.userPermalink, this.feedName, this.overlayType);
        this.feedFragment.setFeedFilter(this);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        beginTransaction.replace(R.id.container, this.feedFragment, FragmentTags.tagOf(this.feedFragment)).commit();
        setVolumeControlStream(3);
        Analytics.trackEvent(getScreenName() + "_screen_shown");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the same window flag that onResume adds, so the flag applies only while the
        // screen is in the foreground.
        getWindow().clearFlags(128);
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(128);
    }

    public final CoubPagedDataProvider createProvider(String providerId) {
        // A provider already held under providerId is reused; the feed-type extra is read only
        // when none is found.
        CoubPagedDataProvider provider = ProviderHolder.INSTANCE.get(providerId);
        if (provider != null) {
            return provider;
        }

        int i = getIntent().getIntExtra("extra_feed_type", -1);
        if (i == -1) {
            return null;
        }
        // Maps the feed type to a builder: 0 user, 1 search, 2 tag, 3 common, 4 suggestion, 7
        // likes; e.g. 5 or 6 returns null, which makes onCreate finish.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 7) {
                                return null;
                            }
                            return createLikesFeedProvider();
                        }
                        return createSuggestionFeedProvider();
                    }
                    return createCommonFeedProvider();
                }
                return createTagFeedProvider();
            }
            return createSearchFeedProvider();
        }
        return createUserFeedProvider();
    }

    public final CoubPagedDataProvider createUserFeedProvider() {
        // Both extras must be present, so the -2 default below is never used.
        if (!getIntent().hasExtra("extra_id") || !getIntent().hasExtra("extra_user_permalink")) {
            return null;
        }
        int intExtra = getIntent().getIntExtra("extra_id", -2);
        String stringExtra = getIntent().getStringExtra("extra_user_permalink");
        // Without a filter extra the feed shows FilterType.ALL.
        FilterType filterType = getIntent().hasExtra("extra_filter_type") ? (FilterType) getIntent().getSerializableExtra("extra_filter_type") : FilterType.ALL;
        // An empty permalink falls back to the numeric id; either way feedName becomes profileOwn
        // or profileForeign depending on whether the channel is the current user's.
        if (TextUtils.isEmpty(stringExtra)) {
            boolean isMyChannel = CoubService.getInstance().isMyChannel(intExtra);
            StringBuilder nameBuilder = new StringBuilder("profile");
            nameBuilder.append(isMyChannel ? "Own" : "Foreign");
            this.feedName = nameBuilder.toString();
            return CoubPagedDataProvider.Companion.createChannelFeedProvider(intExtra, filterType, false, "", this.showNsfw);
        }

        boolean isMyChannel = CoubService.getInstance().isMyChannel(stringExtra);
        StringBuilder nameBuilder = new StringBuilder("profile");
        nameBuilder.append(isMyChannel ? "Own" : "Foreign");
        this.feedName = nameBuilder.toString();
        return CoubPagedDataProvider.Companion.createChannelFeedProvider(stringExtra, filterType, false, "", this.showNsfw);
    }

    public final CoubPagedDataProvider createCommonFeedProvider() {
        String stringExtra = getIntent().getStringExtra("extra_feed");
        if (stringExtra == null) {
            return null;
        }
        this.feedName = stringExtra;
        return CoubPagedDataProvider.Companion.createCommonFeedProvider(stringExtra, this.orderBy);
    }

    public final CoubPagedDataProvider createLikesFeedProvider() {
        this.feedName = "myLikes";
        return CoubPagedDataProvider.Companion.createLikesFeedProvider();
    }

    public final CoubPagedDataProvider createSearchFeedProvider() {
        // feedName is set before the checks, so it changes even when a missing extra returns null.
        this.feedName = SearchFragment.getDefaultTabName();
        String stringExtra = getIntent().getStringExtra("extra_search_string");
        if (stringExtra == null) {
            return null;
        }
        String orderByString = getIntent().getStringExtra("extra_order_by_string");
        if (orderByString == null) {
            return null;
        }
        return CoubPagedDataProvider.Companion.createSearchFeedProvider(stringExtra, orderByString);
    }

    public final CoubPagedDataProvider createSuggestionFeedProvider() {
        this.feedName = "suggestion";
        this.userPermalink = getIntent().getStringExtra("extra_user_permalink");
        ArrayList<Parcelable> parcelableArrayListExtra = getIntent().getParcelableArrayListExtra("extra_suggestion_list");
        return CoubPagedDataProvider.Companion.createSuggestionFeedProvider(this.userPermalink, parcelableArrayListExtra);
    }

    public final CoubPagedDataProvider createTagFeedProvider() {
        this.feedName = "tagPage";
        // Only the tag extra is required; the order string may be null and is passed on as it is.
        if (!getIntent().hasExtra("extra_tag")) {
            return null;
        }
        String stringExtra = getIntent().getStringExtra("extra_tag");
        String orderByString = getIntent().getStringExtra("extra_order_by_string");
        return CoubPagedDataProvider.Companion.createTagFeedProvider(stringExtra, orderByString);
    }

}
