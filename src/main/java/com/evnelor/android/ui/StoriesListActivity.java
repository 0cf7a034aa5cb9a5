/*
 * Shows a list of stories for one channel in a ChannelFeedFragment under a toolbar. onCreate reads
 * type, title, channel id and permalink from the intent, each with a fallback, sets up the
 * toolbar, installs the fragment and records a shown event. Scroll-to-top and refresh callbacks
 * from the feed are forwarded to that fragment.
 */
package com.evnelor.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.evnelor.android.R$id;
import com.google.android.material.R;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.ChannelFeedFragment;
import unnamed.FeedHost;
import unnamed.FragmentTags;

public final class StoriesListActivity extends AppCompatActivity implements FeedHost {
    public ChannelFeedFragment storiesFragment;
    public HashMap viewCache;

    @Override
    public void onScrollToTop() {
        // storiesFragment is assigned in onCreate and not null-checked, so these callbacks rely on
        // onCreate having run.
        ChannelFeedFragment fragment = this.storiesFragment;
        fragment.refreshCurrentHolder();
    }


    @Override
    public void onRefreshRequested() {
        ChannelFeedFragment fragment = this.storiesFragment;
        fragment.stopCurrent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558472);
        Intent intent = getIntent();
        // Every extra has a fallback: type and channel id default to -1, the title to a string
        // resource and the permalink to an empty string.
        int type = intent != null ? intent.getIntExtra("arg_type", -1) : -1;
        Intent titleIntent = getIntent();
        String title;
        if (titleIntent == null || (title = titleIntent.getStringExtra("arg_title")) == null) {
            title = getString(2131821172);
        }
        Intent channelIdIntent = getIntent();
        int channelId = channelIdIntent != null ? channelIdIntent.getIntExtra("arg_channel_id", -1) : -1;
        Intent permalinkIntent = getIntent();
        String permalink;
        if (permalinkIntent == null || (permalink = permalinkIntent.getStringExtra("arg_channel_permalink")) == null) {
            permalink = "";
        }
        // Each toolbar step looks the view up through the cache and is skipped if the layout has
        // no toolbar.
        Toolbar toolbar = (Toolbar) _$_findCachedViewById(R$id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
        toolbar = (Toolbar) _$_findCachedViewById(R$id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(2131230976);
        }
        toolbar = (Toolbar) _$_findCachedViewById(R$id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Back from the toolbar is tracked, then closes only this activity.
                    Analytics.trackEvent("stories_list_back_pressed");
                    StoriesListActivity.this.finish();
                }
            });
        }
        // Fourth argument left to its default value (mask 8)
        this.storiesFragment = ChannelFeedFragment.Companion.newInstance$default(ChannelFeedFragment.Companion, type, channelId, permalink, null, 8, null);
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        ChannelFeedFragment fragment = this.storiesFragment;
        beginTransaction.replace(R.id.container, fragment, FragmentTags.tagOf(fragment)).commit();
        Analytics.trackEvent("stories_list_shown");
    }

    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // Null results are stored too but read back as null, so a missing view is looked up again
        // on each call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
