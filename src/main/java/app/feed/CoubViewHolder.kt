/*
 * Puts one coub in a feed row. At construction it builds a page, full-screen or card view, chosen
 * by feed mode, and adds it to the row's root. Each bind pauses the player, stores the coub and
 * listener, and rewires the tap and click handlers. While the coub is uploading it also runs a
 * main-thread task every 2 seconds, and it subscribes to the player-control and scroll streams.
 * clearDisposables must be called to drop those subscriptions and stop the task; otherwise they
 * keep running until the next bind replaces them.
 */
package app.feed

import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.analytics.Analytics
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import app.feed3.FeedMode
import app.resources2.PlayerControls
import com.evnelor.android.ui.coubCard.CoubCard
import com.evnelor.android.ui.coubCard.CoubFullScreen
import com.evnelor.android.ui.coubCard.CoubPage
import com.evnelor.android.ui.coubCard.CoubView
import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.feed.FeedItem
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.repository.SmartFeedRepository

class CoubViewHolder(
    itemView: View,
    timelineType: String,
    feedMode: FeedMode,
    private val coubRepository: CoubRepository,
    private val smartFeedRepository: SmartFeedRepository,
    private val coubPlayer: VideoPlayerController,
    private val coubLoader: VideoCacheManager,
    private val isAutoPlay: Boolean,
    private val selectedCoubId: Int,
    private val preferences: PlayerControls,
    private val scrollObservable: Observable<Boolean>
) : FeedItemViewHolder(itemView) {
    private var currentListener: FeedAdapter2.FeedListener? = null

    /**
     * Volatile so that a read from any thread sees the coub from the latest bind; getFeedItem
     * returns it and PollTask reads it.
     */
    @Volatile
    private var currentCoub: CoubVO? = null

    /**
     * Assigned once in init, after pollTask and disposables are set up; its concrete class depends
     * on the feed mode.
     */
    private val coubView: CoubView
    private val pollTask = PollTask()
    private val disposables = CompositeDisposable()

    fun bindCoub(coub: CoubVO?, position: Int, listener: FeedAdapter2.FeedListener) {
        coubView.pausePlayer()
        // A null coub only pauses playback; the previous coub, handlers and subscriptions stay in
        // place.
        if (coub == null) {
            return
        }

        currentCoub = coub
        currentListener = listener

        // Cancels any pending poll before this bind may start one, so a rebound uploading coub
        // never runs two 2-second loops at once.
        pollTask.handler.removeCallbacks(pollTask)
        pollTask.position = position

        // With auto-play on, every tap or click goes to onCoubLongPress. With it off, the given
        // action runs unless the coub is an NFT, so an NFT tap then does nothing.
        val trySelectOr: ((CoubVO) -> Unit) -> Unit = { action ->
            if (isAutoPlay) {
                listener.onCoubLongPress(coub)
            } else if (!coub.isNft) {
                action(coub)
            }
        }

        coubView.player.setOnSingleTapListener {
            it ?: return@setOnSingleTapListener
            // The null check uses the tapped coub, but the action receives the coub captured at
            // bind time.
            trySelectOr(listener::onCoubAction)
        }
        coubView.player.setOnDoubleTapListener {
            it ?: return@setOnDoubleTapListener
            Analytics.logEvent("doubleTapToLike_occurred")

            // The analytics event above is logged even for NFT coubs; only the like is skipped.
            if (it.isNft) return@setOnDoubleTapListener

            coubView.player.animateLike()
            // Likes only if not yet liked, so double-tapping a liked coub plays the animation
            // without unliking it.
            coubView.coub?.let { coubVO ->
                if (!coubVO.likedByMe) {
                    coubView.like()
                }
            }
        }
        (coubView as? CoubCard)?.apply {
            setOnClickListener {
                trySelectOr(listener::onCoubSelected)
            }
            // selectedCoubId is fixed at construction, so the highlight changes only when rows are
            // bound with another coub.
            setCoubSelected(selectedCoubId == coub.id)
        }

        coubView.setOnCoubClickListener(listener)

        if (coub.lifecycleType === CoubLifecycleType.UPLOADING) {
            // Runs once now, then every 2000 ms until stopPolling or the next bind removes it.
            pollTask.run()
        }

        if (coub.lifecycleType === CoubLifecycleType.UPLOAD_FAILED) {
            coubView.setUploadError {
                Analytics.logEvent("upload_retry_touched")
                coub.coubTask
            }
        }
        if (coubView is CoubCard) {
            // The card's first render uses the current preference value; later changes arrive
            // through thirdSection below.
            coubView.setCompactCoub(coub, preferences.isEnabled)
        } else {
            coubView.setCoub(coub)
        }

        // These subscriptions are replaced on every bind and released in clearDisposables.
        disposables.clear()
        disposables.add(
            preferences.thirdSection
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (coubView as? CoubCard)?.apply {
                        // Each emission re-renders the card on the main thread; non-card views
                        // ignore it.
                        setCompactCoub(coub, it as Boolean)
                    }

                }
        )

        disposables.add(
            scrollObservable
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    (coubView as? CoubCard)?.onVisibilityChanged(it)
                }
        )
    }

    init {
        // itemView must be a ViewGroup; any other view makes this cast throw.
        val root = itemView as ViewGroup
        coubView = createCoubView(feedMode).apply {
            // Coub-of-the-day marking is hidden only on the "best" timeline.
            showCotd = timelineType != "best"
            setTimelineType(timelineType)
        }

        if (feedMode === FeedMode.FULLSCREEN) {
            root.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        root.addView(coubView)

    }

    override fun showLoading() {
        coubView.playIfDone()
    }

    override fun hideLoading() {
        coubView.pausePlayer()
    }

    /**
     * Returns the player's vertical center on screen. Example: top at y=400 with measured height
     * 300 gives 550.
     */
    override fun getItemCount(): Int {
        return if (coubView != null) {
            getScreenCenterY(coubView.player)
        } else Int.MIN_VALUE
    }

    override fun bind(item: FeedItem, position: Int, listener: FeedAdapter2.FeedListener) {
        // Items that are not coubs are ignored and leave the previous binding in place.
        if (item !is CoubVO) return
        bindCoub(item, position, listener)
    }

    override fun getFeedItem() = currentCoub

    /**
     * Releases base resources first, then this holder's subscriptions, then any pending poll.
     */
    override fun clearDisposables() {
        super.clearDisposables()
        disposables.clear()
        stopPolling()
    }

    private fun createCoubView(feedMode: FeedMode): CoubView = when (feedMode) {
        // All three views get the same repositories and player objects; any mode other than
        // COUB_PAGE or FULLSCREEN gets a card.
        FeedMode.COUB_PAGE -> CoubPage(itemView.context)
            .withSmartFeedRepository(smartFeedRepository)
            .setDependencies(coubRepository, coubPlayer, coubLoader)

        FeedMode.FULLSCREEN -> CoubFullScreen(itemView.context)
            .withSmartFeedRepository(smartFeedRepository)
            .setDependencies(coubRepository, coubPlayer, coubLoader)

        else -> CoubCard(itemView.context)
            .withSmartFeedRepository(smartFeedRepository)
            .setDependencies(coubRepository, coubPlayer, coubLoader)
    }

    // Vertical center of the view in screen coordinates
    private fun getScreenCenterY(view: View): Int {
        val location = intArrayOf(0, 0)
        // Fills the array with x and y; only y is used.
        view.getLocationOnScreen(location)
        return location[1] + view.measuredHeight / 2
    }

    private fun stopPolling() {
        pollTask.handler.removeCallbacks(pollTask)
    }

    companion object {}

    // Requests the current coub's task and reschedules itself every 2 seconds
    inner class PollTask : Runnable {
        var position: Int = 0
        /**
         * Bound to the main looper, so polls run on the UI thread.
         */
        val handler: Handler = Handler(Looper.getMainLooper())

        override fun run() {
            currentCoub?.coubTask
            schedule()
        }

        fun schedule() {
            // Each run posts itself again, so the loop continues until removeCallbacks is called.
            handler.postDelayed(this, 2000)
        }
    }
}
