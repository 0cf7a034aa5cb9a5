/*
 * Shows a random-order feed: it builds a paged data provider for "explore/random", wraps it in an
 * auto-playing FeedFragment, puts the fragment in the container and sets a toolbar whose back
 * button finishes the activity. Call-ended, pause and volume-key hooks are forwarded to the
 * fragment as resume, hide and show.
 */
package com.evnelor.android.ui;

import android.os.Bundle;

import com.evnelor.core.model.CoubVO;
import com.evnelor.core.service.CoubPagedDataProvider;
import com.google.android.material.R;

import unnamed.FeedFragment;
import unnamed.Intrinsics;

public final class RandomActivity extends BaseFeedActivity {
    private FeedFragment feedFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492944);

        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.setTitle(2131821161);
        // Only a click listener is set here; no navigation icon is assigned in this method.
        this.toolbar.setNavigationOnClickListener(view -> finish());

        CoubPagedDataProvider<CoubVO> featuredFeedDataProvider = CoubPagedDataProvider.createCommonFeedProvider("explore/random");


        FeedFragment.Companion companion = FeedFragment.companion;
        Intrinsics.a(featuredFeedDataProvider, "dataProvider");
        // getScreenName() always returns "featured", so that is the name the fragment receives.
        feedFragment = FeedFragment.Companion.newInstance(companion, featuredFeedDataProvider, -1, "", true, getScreenName(), null, null, 96, null);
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
        return "featured";
    }

    @Override
    public void onEndReached() {
    }
}
