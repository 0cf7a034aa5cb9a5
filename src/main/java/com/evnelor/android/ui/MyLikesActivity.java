/*
 * Screen showing the user's liked items: it inflates its layout, makes the toolbar's navigation
 * button act as back, places a likes feed fragment into the container and locks the screen to
 * portrait.
 */
package com.evnelor.android.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.evnelor.android.R$id;
import com.google.android.material.R;

import java.util.HashMap;

import unnamed.CoubFeedViewFragment;
import unnamed.FeedListener;
import unnamed.FragmentTags;

public final class MyLikesActivity extends CoubSessionActivity implements FeedListener
{

    public HashMap _$_findViewCache;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(2131558442);
        ((Toolbar) _$_findCachedViewById(R$id.toolbar)).setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View it)
            {
                MyLikesActivity.this.onBackPressed();
            }
        });
        CoubFeedViewFragment coubFeedViewFragment= CoubFeedViewFragment.factory.createLikesFeed(true);
        // replace removes any fragment already in the container, so the likes feed is the only one
        // shown there.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, coubFeedViewFragment, FragmentTags.tagOf(coubFeedViewFragment)).commit();
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public String getScreenName()
    {
        return "MyLikesActivity";
    }

    @Override
    public void onContentReady()
    {
    }

    public View _$_findCachedViewById(int id)
    {
        if (this._$_findViewCache == null)
        {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // A null lookup is also stored, but get then returns null again, so a view that is not
        // found is searched for again on the next call.
        if (view == null)
        {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }
}
