/*
 * Drives a channel profile screen: showChannel stores the given channel's id and permalink, then
 * pushes name, description, avatar, background, views, counters, follower figures and tab counts
 * to viewState in a fixed sequence. The tab counts built there are what onTabSelected and
 * loadTabContent later read, and loadTabContent and applySortOrder do nothing until a channel has
 * been shown. Follow and notification toggles call the repository, update the channel objects and
 * session, and post the changed channel into the LiveData given to setView. The statsPending flag
 * makes the first showChannel after creation or onDestroy always send counters.
 */
package com.evnelor.android.mvp.presenter

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.MutableLiveData
import com.evnelor.android.mvp.view.ChannelProfileView
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.service.SessionManager
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
import app.util.FormatUtils.Companion.formatCount
import app.mvp.BasePresenter
import app.resources2.NavigationHolder
import app.sheets.SortOrder
import app.sheets.toggleFollower
import io.reactivex.rxkotlin.subscribeBy
import app.ui.capitalizeWords

class ChannelProfilePresenter(
        val context: Context,
        private val sessionManager: SessionManager,
        private val repo: ChannelsRepository
) : BasePresenter<ChannelProfileView>(), LifecycleObserver {

    /**
     * Set only by showChannel and compared against the next incoming channel to decide whether
     * counters are sent again; still null if onEditChannelClicked runs before any channel is
     * shown.
     */
    private var channelId: Int? = null
    private var permalink: String? = null
    /**
     * Receives updated channels after follow and notification changes; while it is null those
     * updates are simply not posted.
     */
    private var view: MutableLiveData<ChannelVO>? = null
    /**
     * Holds only the latest notification request, which toggleNotifications disposes before
     * starting another.
     */
    private var notificationsSubscription: Disposable? = null
    private var channel: ChannelVO? = null
    private val disposables = CompositeDisposable()
    /**
     * Starts true and is reset in onDestroy, so counters are shown on the first display even when
     * the channel id has not changed.
     */
    private var statsPending = true
    /**
     * Holds one of the four tab values, while sortOrder receives every other SortOrder value, as
     * routed by onTabSelected.
     */
    private var selectedTab = SortOrder.ALL
    private var sortOrder = SortOrder.NEWEST
    /**
     * Stays empty until showChannel runs, so lookups before then fall back to an empty label.
     */
    private var tabCounts: Map<SortOrder, String> = mapOf()
    fun setView(view: MutableLiveData<ChannelVO>?) {
        this.view = view
    }

    fun showChannel(channel: ChannelVO?) {
        if (channel == null) return
        this.channel = channel
        // Must be computed before channelId is overwritten below: with stored id 5 and
        // statsPending false, an incoming id 5 gives false and counters are skipped, while id 7
        // gives true.
        val isNewChannel = channelId == null || channelId != channel.id || statsPending
        permalink = channel.permalink
        channelId = channel.id
        viewState.setName(channel.title)
        showDescription(channel)
        viewState.showAvatar(channel.avatarVersions)
        showBackground(channel)
        showViewsCount(channel)
        viewState.showChannel(channel)
        // progress is hidden for these two channel ids
        when (channelId) {
            1029078 ->
                viewState.hideProgress()
            552866 ->
                viewState.hideProgress()
        }
        val itMyChannel: Boolean
        val session = sessionManager.currentSession.value
        // Without a current session the channel is treated as someone else's and the visitor
        // counts are shown.
        itMyChannel = session?.isItMyChannel(channel.id) ?: false
        if (isNewChannel) {
            viewState.showCounters(channel.id, itMyChannel,
                    channel.simpleCoubsCount, channel.recoubsCount,
                    channel.storiesCount)
            statsPending = false
        }
        viewState.showChannelInfo(channel)
        viewState.hideEmptyState()

        if (itMyChannel) {
            showOwnChannelCounts(channel)
        } else {
            showVisitorCounts(channel)
        }
        // ALL is the sum of simple coubs and recoubs, so 10 coubs and 3 recoubs give
        // formatCount(13).
        tabCounts = mapOf(
                SortOrder.ALL to formatCount(channel.simpleCoubsCount + channel.recoubsCount),
                SortOrder.COUBS to formatCount(channel.simpleCoubsCount),
                SortOrder.REPOSTS to formatCount(channel.recoubsCount),
                SortOrder.STORIES to formatCount(channel.storiesCount)
        )
        // Re-sends the currently selected tab with its fresh count, so a tab chosen before a
        // reload keeps its label.
        viewState.showTag(selectedTab, tabCounts.getOrDefault(selectedTab, ""))
        viewState.showRefresh(sortOrder)
        viewState.showNoCoubsPlaceholder()
        viewState.showMeta(channel.meta)
    }

    fun showDescription(channel: ChannelVO) {
        val description = channel.description
        if (description.isNullOrBlank()) {
            viewState.hideContent()
        } else {
            viewState.showCount(description)
        }
    }

    fun onTabSelected(sortOrder: SortOrder) {
        // The four tab values change the selected tab; any other value, for example NEWEST, is
        // stored as the sort order and shown as a refresh.
        when (sortOrder) {
            SortOrder.ALL, SortOrder.COUBS, SortOrder.REPOSTS, SortOrder.STORIES -> {
                selectedTab = sortOrder
                viewState.showTag(sortOrder, tabCounts.getOrDefault(sortOrder, ""))
            }
            else -> {
                this.sortOrder = sortOrder
                viewState.showRefresh(sortOrder)
            }
        }
    }

    fun loadTabContent() {
        channel ?: return
        viewState.showStats(selectedTab, tabCounts)
    }

    fun applySortOrder() {
        channel ?: return
        viewState.showLoader(sortOrder)
    }

    fun showOwnChannelCounts(channel: ChannelVO) {
        val followers = formatCount(channel.followersCount)
        viewState.showLink(followers)
        viewState.showEmptyCoubs()
        val following = formatCount(channel.followingCount)
        viewState.showDescription(following)
    }

    fun showVisitorCounts(channel: ChannelVO) {
        val followers = formatCount(channel.followersCount)
        // Reads SessionManager.lastSession, whereas showChannel decides ownership from
        // sessionManager.currentSession.value.
        val session = SessionManager.lastSession
        if (session != null && session.amIFollowThisChannel(channel.id)) {
            viewState.showWebsite(followers)
        } else {
            viewState.showLink(followers)
        }
        viewState.showLocation("@" + channel.permalink)
        viewState.showChannelHeader(channel)
        viewState.onFollowChanged()
        val following = formatCount(channel.followingCount)
        viewState.showDescription(following)
    }

    fun showViewsCount(channel: ChannelVO) {
        val viewsCount = formatCount(channel.viewsCount).capitalizeWords()
        viewState.showBanner(viewsCount)
    }

    /**
     * These two hooks fire only while the presenter is registered as an observer of a Lifecycle.
     */
    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun startCoverCoub() {
        viewState.showRetry()
    }

    @Suppress("unused")
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun stopCoverCoub() {
        viewState.showProgress()
    }

    fun showBackground(channel: ChannelVO) {
        val bgCoub = channel.bgCoub
        if (bgCoub != null) {
            viewState.showCoub(bgCoub)
        } else {
            viewState.showTitle(channel.bgImgUrl)
        }
    }

    fun onEditChannelClicked() {
        NavigationHolder.router.navigateTo("edit_channel", channelId)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending follow requests; resetting statsPending makes counters be sent again on
        // the next showChannel.
        disposables.dispose()
        statsPending = true
    }

    fun toggleFollow(channel: ChannelVO, channelToFollow: ChannelVO) {
        val session = SessionManager.lastSession ?: return
        val visitorId = channel.id
        // A missing permalink entry counts as not following, so follow is true; if the set already
        // holds the target id, follow is false and the request unfollows.
        val follow = !(session.iFollowByChannelPermalink[channel.permalink]?.contains(channelToFollow.id) ?: false)
        val follow1 = repo.followChannel(channelToFollow.id, visitorId, follow)
        // On failure the target channel and session stay unchanged and nothing is posted.
        val subscription = follow1.subscribeBy(
                onError = {},
                onNext = {
                    channelToFollow.toggleFollower(visitorId, follow)
                    // update caller's session
                    if (follow) {
                        session.addFollowedChannel(channel.permalink, channelToFollow.id)
                    } else {
                        session.removeFollowedChannel(channel.permalink, channelToFollow.id)
                    }
                    view?.value = channelToFollow
                }
        )
        disposables.add(subscription)
    }

    fun toggleNotifications(channel: ChannelVO) {
        notificationsSubscription?.dispose()
        // The flag is flipped before the request completes and posted at once below; onError
        // restores the old value and posts again.
        val enable = !channel.channelNotificationsEnabled
        val obs = when (enable) {
            true -> repo.subscribeToChannelNotifications(channel.id)
            false -> repo.unsubscribeFromChannelNotifications(channel.id)
        }
        channel.channelNotificationsEnabled = enable
        notificationsSubscription = obs.subscribeBy(
                onError = {
                    channel.channelNotificationsEnabled = !enable
                    view?.value = channel
                },
                onNext = {}
        )

        view?.value = channel
    }
}
