/*
 * Shows the bookmarks feed: a toolbar whose navigation button finishes the screen, and one
 * CoubFeedViewFragment placed in the container during onCreate. The fragment is created in the
 * constructor. Pause and resume requests, which come from CommonCoubViewActivity's onPause and its
 * call listener, go straight to that fragment.
 */
package com.evnelor.android.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.R;

import unnamed.CoubFeedViewFragment;
import unnamed.FragmentTags;

public final class BookmarksActivity extends BaseFeedActivity {
    /**
     * Created with newInstance(true) when the activity object is constructed, before onCreate
     * runs.
     */
    public final CoubFeedViewFragment feedFragment;
    public final String feedName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558472);

        // The view found here is cast to Toolbar and also stored in the inherited toolbar field.
        View toolbarView = this.findViewById(R.id.toolbar);
        Toolbar toolbar = (Toolbar)toolbarView;
        this.toolbar = (Toolbar)toolbarView;
        toolbar.setTitle(2131820603);
        toolbar.setNavigationIcon(2131230976);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });

        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        // The fragment is added on every onCreate call, replacing any restored one, tagged through FragmentTags.tagFor.
        transaction.replace(R.id.container, this.feedFragment, FragmentTags.tagFor(this.feedFragment)).commit();

    }

    @Override
    public String getScreenName() {
        // Yields "bookmarksFeed".
        return this.feedName + "Feed";
    }

    @Override
    public void onFeedChanged() {
    }

    public BookmarksActivity() {
        this.feedName = "bookmarks";
        this.feedFragment = CoubFeedViewFragment.factory.newInstance(true);
    }

    @Override
    public void pausePlayback() {
        this.feedFragment.pausePlayback();
    }

    @Override
    public void resumePlayback() {
        this.feedFragment.resumePlayback();
    }
}
