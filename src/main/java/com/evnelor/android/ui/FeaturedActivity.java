/*
 * Shows a scrollable feed screen whose source depends on the launching intent. If the intent
 * carries a feed type, the feed path becomes "explore/" plus that type and the title comes from
 * the title extra; otherwise the path is "explore" and the type is "featured". A paged data
 * provider for that path is wrapped in an auto-playing FeedFragment, which reports back to this
 * activity and is placed in the container. The base class's playback hooks are forwarded to that
 * fragment.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

import com.evnelor.core.model.CoubVO;
import com.evnelor.core.service.CoubPagedDataProvider;
import com.google.android.material.R;

import unnamed.DefaultConstructorMarker;
import unnamed.FeedFragment;
import unnamed.Intrinsics;

public final class FeaturedActivity extends BaseFeedActivity {

    /**
     * Kept so the playback hooks can reach the fragment; they throw a NullPointerException if
     * called before onCreate assigns it.
     */
    private FeedFragment feedFragment;
    /**
     * Set on both branches of onCreate and read later by getScreenName.
     */
    private String feedType;
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Default title, used when the feed type extra is absent and also as the fallback of
        // getIntExtra when the title extra is missing.
        int toolbarTitleResource = 2131820896;
        String url;
        super.onCreate(savedInstanceState);

        setContentView(2131492944);

        if (getIntent().hasExtra("com.evnelor.android.extra.FEED_TYPE")) {
            feedType = getIntent().getStringExtra("com.evnelor.android.extra.FEED_TYPE");
            if (feedType == null) {
                Intrinsics.a();
            }

            // For example, a feed type of "hot" gives the path "explore/hot".
            url = "explore/" + feedType;
            toolbarTitleResource = getIntent().getIntExtra("com.evnelor.android.extra.FEED_TITLE", 2131820896);
        } else {
            url = "explore";
            feedType = "featured";
        }
        // This lookup only finds the toolbar because setContentView has already inflated the
        // layout.
        toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle(toolbarTitleResource);
        this.toolbar.setNavigationIcon(2131231029);
        this.toolbar.setNavigationOnClickListener(view -> finish());
        CoubPagedDataProvider<CoubVO> featuredFeedDataProvider = CoubPagedDataProvider.createCommonFeedProvider(url);
        FeedFragment.Companion companion = FeedFragment.companion;
        Intrinsics.a(featuredFeedDataProvider, "dataProvider");
        // The screen name passed here is the constant "featured", whatever feedType holds.
        feedFragment = FeedFragment.Companion.newInstance(companion, featuredFeedDataProvider, -1, "", true, "featured", null, null, 96, null);
        feedFragment.setListener(this);
        feedFragment.setAutoPlay(true);
        getSupportFragmentManager()
                .a()
                .a(R.id.container, feedFragment)
                .c();
    }

    @Override
    protected void onCallEnded() {
        feedFragment.resumePage();
    }

    @Override
    protected void pausePlayback() {
        feedFragment.hidePage();
    }

    @Override
    protected void onVolumeKeyPressed() {
        feedFragment.showPage();
    }

    @Override
    public String getScreenName() {
        return Intrinsics.a(feedType, (Object) "Feed");
    }

    @Override
    public void onEndReached() {
    }
}
