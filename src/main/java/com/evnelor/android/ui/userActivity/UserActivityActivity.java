/*
 * Shows the current account's paged list of notifications, with pull-to-refresh, an empty-state
 * label and taps that open coubs, channels and profiles. onCreate wires the toolbar and refresh
 * container, then initAdapter binds a NotificationAdapter to the PagedListView. The adapter
 * reports back through the NotificationAdapter.Listener callbacks here, such as page loaded, empty
 * state and item touches. Each session received is handed to the adapter, and any unread
 * notifications are marked as viewed. Views are looked up through findCachedViewById, which keeps
 * each lookup in _$_findViewCache.
 */
package com.evnelor.android.ui.userActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evnelor.android.App;
import com.evnelor.android.R;
import com.evnelor.android.ui.CoubActivity;
import com.evnelor.android.ui.CoubSessionActivity;
import com.evnelor.android.ui.common.PagedListView;
import com.evnelor.core.model.CoubVOBase;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.service.CoubService;
import com.evnelor.core.service.PagedDataProvider;

import java.util.HashMap;

import unnamed.ParentActivityHelper;
import app.resources2.NavigationDelegate;
import unnamed.NotificationAdapter;
import unnamed.ParentStackBuilder;
import unnamed.NotificationManager2;
import unnamed.Analytics;
import unnamed.TimeConstants;
import unnamed.ViewUtils;
import unnamed.ChannelFilter;
import unnamed.ChatNavigator;

public final class UserActivityActivity extends CoubSessionActivity implements SwipeRefreshLayout.OnRefreshListener, NotificationAdapter.Listener {
    /**
     * Maps a view id to its View and is created on first use by findCachedViewById; a missing view
     * is stored as null, so it is looked up again on the next call.
     */
    public HashMap _$_findViewCache;
    public NotificationAdapter adapter;
    public NotificationManager2 sessionHelper;
    /**
     * Set in onCreate and cleared by the first onSessionReceived; no other code in this class
     * reads it.
     */
    public boolean initialLoad;

    /**
     * An existing adapter is reused, but it still gets this activity as listener, a fresh
     * notifications provider with a page size of 20, and is attached to the list view again.
     */
    public final void initAdapter() {
        NotificationAdapter notificationAdapter = this.adapter != null ? this.adapter : new NotificationAdapter(this, this.getScreenName());
        notificationAdapter.setListener(this);
        notificationAdapter.setDataProvider(PagedDataProvider.createNotificationsProvider(), 20);
        this.adapter = notificationAdapter;
        ((PagedListView)this.findCachedViewById(R.id.listView)).setAdapter(notificationAdapter);
    }

    /**
     * Forwards the flag to adapter.reload and does nothing until initAdapter has created an
     * adapter.
     */
    public final void setRefreshing(boolean isRefreshing) {
        if(this.adapter != null) {
            this.adapter.reload(isRefreshing);
        }

    }

    /**
     * The session goes to the adapter first, and the unread handling runs after it.
     */
    @Override
    public void onSessionReceived(SessionVO session) {
        if(this.initialLoad) {
            this.initialLoad = false;
        }

        if(this.adapter != null) {
            this.adapter.setSession(session);
        }

        // With an unread count of 3, the service is told once and the local count is set to 0, so
        // a later call with the same session object skips this block.
        if(session != null && session.getCurrentChannel() != null && session.getCurrentChannel().getUnreadNotificationCount() > 0) {
            CoubService.getInstance().notifyNotificationsViewed();
            if(session != null && session.getCurrentChannel() != null) {
                session.getCurrentChannel().setUnreadNotificationCount(0);
            }
        }

    }

    @Override
    public void onLoadNextPage() {
        // Each request for another page restarts the session timer that onResume started.
        this.restartSessionTimer();
    }

    @Override
    public void onPageLoaded() {
        // The spinner is stopped on every loaded page, whether it came from a swipe or from
        // paging.
        SwipeRefreshLayout refreshContainer = (SwipeRefreshLayout)this.findCachedViewById(R.id.refreshContainer);
        refreshContainer.setRefreshing(false);
        View nothingThere = this.findCachedViewById(R.id.nothingThereTV);
        // A count of 5 hides the label and a count of 0 shows it; with no adapter,
        // Integer.MIN_VALUE also fails the test, so the label shows.
        nothingThere.setVisibility((this.adapter != null ? this.adapter.getCount() : Integer.MIN_VALUE) > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onLoadFailed() {
    }

    @Override
    public void showEmptyState() {
        this.findCachedViewById(R.id.nothingThereTV).setVisibility(View.VISIBLE);
    }

    /**
     * sessionHelper must be set here before onResume registers with it, and initAdapter runs last,
     * once the views and listeners it uses are in place.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(2131558451);
        this.sessionHelper = App.Companion.getComponent().notificationManager();
        ((Toolbar)this.findCachedViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UserActivityActivity.this.navigateUp();
            }
        });
        ((Toolbar)this.findCachedViewById(R.id.toolbar)).setTitle(2131821083);
        // The first onSessionReceived clears this again.
        this.initialLoad = true;
        // Hidden until onPageLoaded or showEmptyState decides whether the list is empty.
        ViewUtils.hide(this.findCachedViewById(R.id.nothingThereTV));
        ((SwipeRefreshLayout)this.findCachedViewById(R.id.refreshContainer)).setOnRefreshListener(this);
        ((SwipeRefreshLayout)this.findCachedViewById(R.id.refreshContainer)).setColorSchemeResources(2131099684, 2131099685, 2131099686, 2131099687);
        this.initAdapter();
    }

    /**
     * Every resume starts the session timer and registers this activity with the notification
     * manager again, if one was obtained.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.startSessionTimer(TimeConstants.DEFAULT);
        NotificationManager2 manager = this.sessionHelper;
        if(manager != null) {
            manager.register(this);
        }

    }

    /**
     * The container is set to show the spinner before the reload starts; onPageLoaded turns it off
     * again.
     */
    @Override
    public void onRefresh() {
        Analytics.logEvent(this.getScreenName() + "_refresh_swiped");
        SwipeRefreshLayout refreshContainer = (SwipeRefreshLayout)this.findCachedViewById(R.id.refreshContainer);
        refreshContainer.setRefreshing(true);
        this.setRefreshing(false);
    }

    @Override
    public void onCoubTouched(CoubVOBase coub) {
        Analytics.logEvent(this.getScreenName() + "_openCoubFromList_touched");
        ChatNavigator navigator = NavigationDelegate.requireInstance();
        Intent coubIntent = navigator.coubIntent(this, coub.channel.id, coub.channel.permalink, coub.id, ChannelFilter.ALL);
        this.startWithTransition(coubIntent, CoubActivity.Transition2.SLIDE_LEFT);
    }

    @Override
    public void openUserProfile(int profileId) {
        this.startActivity(NavigationDelegate.requireInstance().profileIntent(this, profileId));
    }

    @Override
    public void openChannelProfile(int channelId) {
        this.startActivity(NavigationDelegate.requireInstance().channelIntent(this, channelId));
    }

    @Override
    public void onChannelTouched(int channelId) {
        Analytics.logEvent(this.getScreenName() + "_openChannelFromList_touched");
        NavigationDelegate.requireInstance().openChannel(this, channelId, this.getScreenName());
        // Applies this animation pair to the channel screen just started.
        this.overridePendingTransition(2130771982, 2130771984);
    }

    /**
     * With no parent intent nothing happens. If the parent must start in a new task, a back stack
     * is built and started; otherwise navigation returns to the parent in the current task.
     */
    public final void navigateUp() {
        Intent parentIntent = ParentActivityHelper.getParentActivityIntent(this);
        if(parentIntent != null) {
            if(ParentActivityHelper.shouldUpRecreateTask(this, parentIntent)) {
                ParentStackBuilder.create((Context)this).addNextIntentWithParentStack(parentIntent).startActivities();
            } else {
                ParentActivityHelper.navigateUpTo(this, parentIntent);
            }
        }

    }

    @Override
    public String getScreenName() {
        // Prefixes this class's analytics events, such as "userActivity_refresh_swiped", and is
        // passed to the adapter and to openChannel.
        return "userActivity";
    }

    /**
     * Every view lookup in this class goes through this cache.
     */
    public View findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Static entry point that only calls navigateUp on the given activity.
     */
    public static final void onNavigateUpClicked(UserActivityActivity activity) {
        activity.navigateUp();
    }
}
