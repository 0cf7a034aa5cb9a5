/*
 * Shows the signed-in user's notifications in a swipe-to-refresh list, driven by a
 * NotificationAdapter fed from the notifications PagedDataProvider. The adapter reports taps back
 * through the Listener callbacks, and each one launches another screen or copies a link. Session
 * updates pass to the adapter and, when unread notifications exist, mark them viewed. View changes
 * made from async callbacks wait until the activity is RESUMED.
 */
package com.evnelor.android.ui.userActivity

import android.os.Bundle
import androidx.core.app.NavUtils
import androidx.core.app.TaskStackBuilder
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.Analytics
import app.base.TransitionActivity.TransitionType
import app.di2.TimeConstants
import app.feed3.FeedFilter
import app.notify.Notifier
import app.popup2.Popup
import app.resources2.NavigationDelegate
import app.ui.copyToClipboard
import app.ui.setGone
import app.useractivity.HiltUserActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.App
import com.evnelor.android.R
import com.evnelor.android.databinding.ActivityUserActivityBinding
import com.evnelor.core.model.CoubVOBase
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.PagedDataProvider
import app.share.ShareLinkFormatter
import kotlinx.coroutines.launch

class UserActivityActivity : HiltUserActivity(),
    SwipeRefreshLayout.OnRefreshListener, NotificationAdapter.Listener {
    /**
     * Bound from the content view, so it is read only after setContentView in onCreate.
     */
    private val viewBinding: ActivityUserActivityBinding by viewBinding(ActivityUserActivityBinding::bind)
    /**
     * Set true in onCreate and cleared by the first onSessionLoaded call.
     */
    private var initialLoad = false
    /**
     * Nullable because it is created in setupAdapter, which reuses an existing instance.
     */
    private var adapter: NotificationAdapter? = null
    /**
     * Assigned from the app's notification manager in onCreate; its tag counts are cleared on
     * every resume.
     */
    private var visibilityTracker: Notifier? = null
    override fun onSenderPicked(sessionVO: Int) {
        NavigationDelegate.requireInstance().createPlaylistIntent(this, sessionVO)
            .also(::startActivity)
    }

    override fun getScreenName(): String {
        return "userActivity"
    }

    override fun onFollowRequested() {
        restartTimer()
    }

    /**
     * Logs the tap and opens the player. The slide animation is overridden after the launch so
     * that it applies to that transition.
     */
    override fun onUserPicked(sessionVO: Int) {
        Analytics.logEvent(getScreenName() + "_openChannelFromList_touched")
        NavigationDelegate.requireInstance().openCoubInPlayer(
            this,
            sessionVO,
            getScreenName()
        )
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left)
    }

    override fun onRecoubersPicked(id: Int) {
        NavigationDelegate.requireInstance().createChannelPageIntent(this, id)
            .also(::startActivity)
    }

    /**
     * The session goes to the adapter even when null. Only a non-null session with a positive
     * count is marked viewed: a count of 3 notifies CoubService and zeroes the channel's unread
     * count, while 0 or null changes nothing.
     */
    public override fun onSessionLoaded(sessionVO: SessionVO?) {
        if (initialLoad) {
            initialLoad = false
        }
        if (adapter != null) {
            adapter!!.setSession(sessionVO)
        }
        if (sessionVO != null && sessionVO.getNotificationCount() > 0) {
            CoubService.getInstance().notifyNotificationsViewed()
            val channel = sessionVO?.currentChannel
            channel?.unreadNotificationCount = 0
        }
    }

    override fun onEmptyCallback() {}
    /**
     * The block waits until the activity is at least RESUMED before hiding the empty layout. If
     * the activity is destroyed first, lifecycleScope cancels the block.
     */
    public override fun showContent() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                setGone(viewBinding.emptyLayout.root)
            }
        }
    }

    /**
     * Stops the refresh spinner and shows the empty layout when there is no adapter or it has no
     * rows. For example, a count of 0 shows the layout and a count of 5 hides it.
     */
    override fun updateEmptyState() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                viewBinding.refreshContainer.isRefreshing = false
                viewBinding.emptyLayout.root.isVisible = adapter == null || adapter!!.count <= 0
            }
        }
    }

    /**
     * The empty layout starts hidden until updateEmptyState decides. The adapter is attached last,
     * after the refresh container is wired.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_activity)
        visibilityTracker = App.instance.notificationManager
        viewBinding.toolbar.setOnNavigateBack(::navigateUp)
        initialLoad = true
        setGone(viewBinding.emptyLayout.root)
        viewBinding.refreshContainer.setOnRefreshListener(this)
        viewBinding.refreshContainer.setColorSchemeResources(
            R.color.blue1,
            R.color.blue2,
            R.color.blue3,
            R.color.blue4
        )
        setupAdapter()
    }

    override fun onResume() {
        super.onResume()
        startRepeating(TimeConstants.CACHE_TIMEOUT_MILLIS)
        if (visibilityTracker != null) {
            visibilityTracker!!.clearAllTagCounts(this)
        }
    }

    /**
     * Builds the sharing intent from the coub's channel id and permalink plus the coub id,
     * unfiltered, and opens it with a left slide.
     */
    override fun onCoubPicked(coub: CoubVOBase) {
        Analytics.logEvent(getScreenName() + "_openCoubFromList_touched")
        val channel = coub.channel
        NavigationDelegate.requireInstance().createSharingIntent(
            this,
            channel.id,
            channel.permalink,
            coub.id,
            FeedFilter.ALL
        ).also {
            startActivityWithTransition(it, TransitionType.SLIDE_LEFT)
        }
    }

    /**
     * Copies the coub's formatted share link, then confirms with a popup.
     */
    override fun onCoubBanned(coub: CoubVOBase) {
        copyToClipboard(ShareLinkFormatter(coub).toString())
        Popup.showPopup(this, Popup.LinkCopied)
    }

    private fun setupAdapter() {
        if (adapter == null) {
            adapter = NotificationAdapter(this)
        }

        // The listener and data provider are set on every call, even for a reused adapter.
        adapter!!.setListener(this)
        adapter!!.setDataProvider(PagedDataProvider.createNotificationsProvider(), 20)
        viewBinding.listView.setAdapter(adapter)
    }

    /**
     * Does nothing without a parent intent. When the parent belongs to another task, a synthetic
     * back stack is built; otherwise the activity navigates up within the current task.
     */
    private fun navigateUp() {
        val upIntent = NavUtils.getParentActivityIntent(this) ?: return
        if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
            TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(upIntent)
                .startActivities()
        } else {
            NavUtils.navigateUpTo(this, upIntent)
        }
    }

    private fun refreshAdapter(force: Boolean) {
        adapter?.refresh(force)
    }

    /**
     * Keeps the spinner visible and refreshes without forcing. The spinner is cleared later by
     * updateEmptyState.
     */
    override fun onRefresh() {
        lifecycleScope.launch {
            withStateAtLeast(Lifecycle.State.RESUMED) {
                Analytics.logEvent(getScreenName() + "_refresh_swiped")
                viewBinding.refreshContainer.isRefreshing = true
                refreshAdapter(false)
            }
        }
    }
}
