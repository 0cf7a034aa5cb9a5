/*
 * A FrameLayout base for a card that shows one coub: it holds a player, title, author, avatar and
 * social controls, and it turns taps on those controls into repository requests and analytics
 * events. Subclasses supply the layout through layoutResId, which is inflated during construction.
 * setDependencies must then supply the repository and the player's loader before setCoub binds a
 * coub, because like, dislike, repost and bookmark all read coubRepository and coub. Like, dislike
 * and bookmark flip the coub's flags locally first and flip them back when the request fails,
 * while repost sets its flag right after subscribing. Bookmark requests and this view's coroutine
 * children are cleaned up when the view detaches.
 */
package com.evnelor.android.ui.coubCard

import app.ui.community.CoubActionListener
import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putInt
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.util.UserActionGate
import com.evnelor.android.R
import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.io.CoubException
import com.evnelor.core.io.ErrorHandlingObserver
import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.SessionVO
import com.evnelor.core.model.UserAction
import com.evnelor.core.model.feed.FeedEvent
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.repository.SmartFeedRepository
import com.evnelor.core.responses.SimpleStatus
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import com.evnelor.core.ui.common.AbstractSocialControlsView
import com.evnelor.core.widget.PlayerView
import app.feed.FeedAdapter2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext
import app.resources2.NavigationDelegate
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import app.popup2.Popup
import io.reactivex.rxkotlin.subscribeBy
import app.rater.AppRater
import melvonia.MelvoNiaBottomSheet
import app.share.ShareLinkFormatter
import io.reactivex.Observable
import app.ui.findFragmentActivity
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Coroutines launched on this view run on the main dispatcher under job. The listener interfaces
 * route view clicks, social-control taps and player track counts back into this class.
 */
abstract class CoubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener, AbstractSocialControlsView.SocialControlsListener,
    CoubActionListener, VideoPlayerController.TrackCountListener, CoroutineContextProvider {

    /**
     * This is the parent of every coroutine started through coroutineContext. onDetachedFromWindow
     * cancels only its children, so the job itself stays usable if the view is attached again.
     */
    private val job = Job()

    override val mainContext: CoroutineContext = Dispatchers.Main

    override val ioContext: CoroutineContext = Dispatchers.IO

    /**
     * The context is rebuilt on each read, but it always combines the main dispatcher with the
     * same job.
     */
    override val coroutineContext: CoroutineContext
        get() = mainContext + job

    /**
     * Set by setDependencies. Reading it earlier, for example from like or toggleBookmark, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var coubRepository: CoubRepository
    var smartFeedRepository: SmartFeedRepository? = null

    internal var title: TextView? = null

    internal var repostLabel: TextView? = null
    internal var author: TextView? = null
    internal var viewsCount: TextView? = null
    internal lateinit var avatar: ImageView

    lateinit var player: PlayerView

    var coub: CoubVO? = null
        /**
         * Renaming the JVM setter avoids a clash with the open setCoub(CoubVO?) method, which
         * would otherwise have the same JVM signature.
         */
        @JvmName("assignCoub") set

    private var repostDisposable: Disposable? = null

    internal var socialControlsView: AbstractSocialControlsView? = null
    private var likeDisposable: Disposable? = null
    private var dislikeDisposable: Disposable? = null

    internal var listener: FeedAdapter2.FeedListener? = null

    /**
     * Used as the prefix of analytics event names. For a viewName of "card", onLikeClick logs
     * "card_like_touched".
     */
    abstract val viewName: String

    /**
     * This is read from the base init block, before any subclass fields are initialised. Overrides
     * must therefore return a value that does not depend on subclass state.
     */
    @get:LayoutRes
    abstract val layoutResId: Int

    var showCotd = true
    /**
     * Set to true by onTrackCountChanged and reset by setCoub. While it is true, the watched event
     * reports 100 instead of the current progress.
     */
    var isTrackCompleted = false

    private val lifecycleSubject = io.reactivex.subjects.BehaviorSubject.create<Any>()
    private val disposables = CompositeDisposable()

    /**
     * Read again from the CoubService singleton on every access, so the checks in like, dislike
     * and repost see the latest session.
     */
    val session: SessionVO?
        get() = CoubService.getInstance().lastSession

    init {
        // Runs inside the FrameLayout constructor chain. As a result, player and the other views
        // exist before any subclass initialiser runs.
        inflateLayout(layoutResId)
    }

    /**
     * Chooses the player state from the lifecycle type. Any lifecycle type not listed here leaves
     * the player as it was.
     */
    private fun setupAccordingToCoubLifecycle(coub: CoubVO) {
        when (coub.lifecycleType) {
            CoubLifecycleType.UPLOADING -> showUploadingState()
            CoubLifecycleType.UPLOAD_FAILED -> {
                // The error view's click handler is bound to this coub, so a tap retries this
                // coub's upload.
                setUploadError { view -> retryUpload(coub, view) }
            }
            CoubLifecycleType.PROCESSING -> showProcessingPlayer()
            CoubLifecycleType.DONE -> {
                showDonePlayer()
            }
            else -> {}
        }
    }

    /**
     * Shows the secondary curtain, then resetPlayer shows the curtain view and hides both the
     * loading progress and the preview.
     */
    fun showUploadingState() {
        player.showCurtainSecondary()

        resetPlayer()
    }

    private fun showProcessingPlayer() {
        player.run {
            showCurtainPrimary()
            showCurtainView()
            hideLoadingProgress()
            setGone(preview)
        }
    }

    /**
     * Used for finished coubs: the curtain is removed and the preview is made visible again.
     */
    private fun showDonePlayer() {
        player.run {
            hideCurtain()
            makeVisible(preview)
        }
    }

    private fun retryUpload(coub: CoubVO, view: View) {
        Analytics.logEvent("upload_retry_touched")
        val task = coub.coubTask
    }

    private fun showSignInPrompt() {
        Popup.showFromView(this, Popup.ReactionsInfoPopup)
    }

    /**
     * The request and the analytics name are both chosen from the bookmark state before it is
     * flipped. For example, if isBookmarked is true, removeFromBookmarks is called and
     * "bookmark_cancelled" is logged.
     */
    fun toggleBookmark() {
        val coub = coub ?: return
        val coubId = coub.originalCoub.id
        val request =
            if (coub.isBookmarked)
                coubRepository.removeFromBookmarks(coubId)
            else coubRepository.addToBookmarks(coubId)

        val analyticsEvent = if (coub.isBookmarked) "bookmark_cancelled" else "bookmark"
        Analytics.logEvent(analyticsEvent)

        // The flag is flipped when the request is subscribed, so the control updates at once.
        // onError flips it back. The popup is shown only when the coub has just become bookmarked.
        request.doOnSubscribe {
            coub.isBookmarked = !coub.isBookmarked
            socialControlsView?.setBookmarked(coub.isBookmarked)
            if (coub.isBookmarked) {
                Popup.showFromView(this, Popup.CoubBookmarked)
            }
        }.subscribeBy(onError = {
            coub.isBookmarked = !coub.isBookmarked
            socialControlsView?.setBookmarked(coub.isBookmarked)
        }, onNext = {})
            .addDisposable()
    }

    /**
     * The guards run in order: action gate, bound coub, own channel, session, current channel,
     * request already in flight. Any failing guard returns without logging an event or changing
     * state.
     */
    open fun like() {
        if (!UserActionGate.canPerformAction(context, UserAction.LIKE)) return
        val coub = coub ?: return

        if (SessionManager.isMyChannel(coub)) {
            showSignInPrompt()
            return
        }

        val session = session ?: return

        val channelId = session.currentChannel?.id ?: return
        // Blocks a second toggle while the subscription stored in likeDisposable is still alive.
        if (isLikeInProgress) return
        if (!coub.likedByMe) {
            // The animation plays only when the coub is being liked, not when a like is being
            // removed.
            player.animateLike()
        }

        val analyticsEvent = if (!coub.likedByMe) "coub_like" else "coub_like_cancelled"
        Analytics.logEvent(analyticsEvent)

        // The flag is flipped before flatMap, so likeCoub receives the target state. For example,
        // when likedByMe is false it becomes true and likeCoub(coub, true, …) is sent. The source
        // name comes from the player's timelineType.
        Observable.just(coub)
            .doOnNext { coub ->
                coub.likedByMe = !coub.likedByMe
                // Liking clears any dislike, which keeps the two flags from both being true.
                coub.dislikedByMe = false
            }
            .doOnNext { showLikeEffect() }
            .doOnNext { updateCoubState() }
            .flatMap { coub ->
                coubRepository.likeCoub(
                    coub,
                    coub.likedByMe,
                    channelId,
                    toTimelineSource(player.timelineType)
                )
            }
            .subscribe(object : ErrorHandlingObserver<SimpleStatus>() {
                // Storing the disposable is what makes isLikeInProgress return true until the
                // request ends.
                override fun onSubscribe(d: Disposable) {
                    likeDisposable = d
                }

                // On a service error, likedByMe is flipped back, dislikedByMe is left false, and
                // the controls are redrawn from the coub.
                override fun onServiceException(exception: CoubException.Service) {
                    Analytics.logError("likeCoub", exception)
                    likeDisposable?.dispose()

                    coub.likedByMe = !coub.likedByMe
                    coub.dislikedByMe = false
                    setSocialControl(coub)
                }

                // Redraws the controls from the coub's current flags and counts.
                override fun onNext(status: SimpleStatus) {
                    setSocialControl(coub)
                }

                // Disposing on completion makes isLikeInProgress false, so the next tap is
                // accepted.
                override fun onComplete() {
                    likeDisposable?.dispose()
                }
            })
    }

    /**
     * True from subscription until completion or a service error disposes the stored disposable.
     */
    val isLikeInProgress: Boolean
        get() = likeDisposable != null && !likeDisposable!!.isDisposed

    /**
     * Mirrors like, but toggles dislikedByMe, clears likedByMe and calls dislikeCoub. It plays the
     * dislike animation only when a dislike is being added.
     */
    open fun dislike() {
        if (!UserActionGate.canPerformAction(context, UserAction.DISLIKE)) return
        val coub = coub ?: return

        if (SessionManager.isMyChannel(coub)) {
            showSignInPrompt()
            return
        }

        val session = session ?: return

        val channelId = session.currentChannel?.id ?: return
        if (isDislikeInProgress) return
        if (!coub.dislikedByMe) {
            player.animateDislike()
        }

        val analyticsEvent = if (!coub.dislikedByMe) "coub_dislike" else "coub_dislike_cancelled"
        Analytics.logEvent(analyticsEvent)

        Observable.just(coub)
            .doOnNext { coub ->
                coub.likedByMe = false
                // Flipped before flatMap, so dislikeCoub receives the target state.
                coub.dislikedByMe = !coub.dislikedByMe
            }
            .doOnNext { showLikeEffect() }
            .doOnNext { updateCoubState() }
            .flatMap { coub ->
                coubRepository.dislikeCoub(
                    coub,
                    coub.dislikedByMe,
                    channelId,
                    toTimelineSource(player.timelineType)
                )
            }
            .subscribe(object : ErrorHandlingObserver<SimpleStatus>() {
                override fun onSubscribe(d: Disposable) {
                    dislikeDisposable = d
                }

                override fun onServiceException(exception: CoubException.Service) {
                    Analytics.logError("dislikeCoub", exception)
                    dislikeDisposable?.dispose()

                    // Flips dislikedByMe back and leaves likedByMe false, then redraws.
                    coub.likedByMe = false
                    coub.dislikedByMe = !coub.dislikedByMe
                    setSocialControl(coub)
                }

                override fun onNext(status: SimpleStatus) {
                    setSocialControl(coub)
                }

                override fun onComplete() {
                    dislikeDisposable?.dispose()
                }
            })
    }

    val isDislikeInProgress: Boolean
        get() = dislikeDisposable != null && !dislikeDisposable!!.isDisposed

    /**
     * Unlike like and dislike, the in-flight check is made before the session is read. The flag is
     * also cleared by setting it to null instead of disposing it.
     */
    fun repost() {
        if (repostDisposable != null && !repostDisposable!!.isDisposed) return
        val session = session ?: return
        val channelId = session.currentChannel?.id ?: return
        val coub = coub ?: return

        val session1 = this.session ?: return
        // The current state for the session's current channel decides both the event name and the
        // target state: !isRecoubed is sent.
        val isRecoubed = coub.isRecoubedByChannel(channelId)
        if (!isRecoubed) {
            player.animateRepost()
        }
        val analyticsEvent = if (isRecoubed) "coub_repost_cancelled" else "coub_repost"
        Analytics.logEvent(analyticsEvent)

        coubRepository.recoubCoub(coub.id, coub.originalCoub.id, channelId, !isRecoubed)
            .subscribe(object : ErrorHandlingObserver<SimpleStatus>() {
                override fun onSubscribe(d: Disposable) {
                    repostDisposable = d
                }

                override fun onServiceException(exception: CoubException.Service) {
                    Analytics.logError("recoubCoub", exception)
                    // Nulling the field lets the next repost through after a service error.
                    repostDisposable = null
                }

                override fun onNext(status: SimpleStatus) {
                }

                override fun onComplete() {
                    repostDisposable = null
                }
            })
        // The local recoub state changes right after subscribing, without waiting for the
        // response.
        coub.setRecoubedByChannel(channelId, !isRecoubed)
        setSocialControl(coub)

        // Informs the repository so other views showing this coub can refresh.
        notifyCoubChanged()
    }

    /**
     * The touch event is logged before any gate, so it is recorded even when the repost is
     * refused.
     */
    override fun onRecoubClick() {
        Analytics.logEvent("${viewName}_recoub_touched")
        if (!UserActionGate.canPerformAction(context, UserAction.REPOST)) return
        val session = session ?: return

        if (!canRecoub(coub)) return
        // With exactly one channel the repost happens directly; otherwise the user picks channels
        // in a bottom sheet.
        if (session.channels.size == 1)
            repost()
        else showChannelSelection()
    }

    fun canRecoub(coub: CoubVO?): Boolean {
        if (coub == null) return false

        return SessionManager.canRecoub(coub)
    }

    /**
     * The returned value tells the caller whether the long click was consumed.
     */
    override fun onRecoubLongClick(): Boolean {
        return NavigationDelegate.requireInstance().canDownloadCoub(context, coub)
    }

    override fun onRecoubStateChanged(recoubedByMe: Boolean) {
        setSocialControl(coub)

        if (recoubedByMe) {
            player.animateRepost()
        }
    }

    /**
     * The sheet is opened with the ids of the session channels that have already recouped this
     * coub, so they can start out selected.
     */
    fun showChannelSelection() {
        val session = session ?: return
        val coub = coub ?: return
        val activity = context.findFragmentActivity() ?: return
        val fragmentManager = activity.supportFragmentManager
        MelvoNiaBottomSheet.newInstance(
            MelvoNiaAction.Recoub(
                coub.id,
                coub.originalCoub.id,
                coub.originalChannel?.id,
                session.channels.filter { coub.isRecoubedByChannel(it.id) }.map { it.id },
                true
            )
        ).show(fragmentManager, null)
        // Registered with the activity as lifecycle owner. A later call replaces the listener for
        // the same key, so only the most recent sheet's result is handled.
        fragmentManager.setFragmentResultListener("selection_result_request_key", activity) { requestKey, result ->
            onChannelSelectionResult(coub, this, requestKey, result)
        }
    }

    /**
     * Channels in the selected list are marked as recouped and those in the unselected list as
     * not; a missing list counts as empty. For example, selected [3] and unselected [] marks
     * channel 3 and notifies; two empty lists change nothing and send no notification.
     */
    private fun onChannelSelectionResult(coub: CoubVO, view: CoubView, requestKey: String, result: Bundle) {
        when (requestKey) {
            "selection_result_request_key" -> {
                val selectedIds = result.getIntegerArrayList("selected_id_list_request_key") ?: emptyList()
                selectedIds.forEach { selectedId ->
                    coub.setRecoubedByChannel(selectedId, true)
                }
                val unselectedIds = result.getIntegerArrayList("unselected_id_list_request_key") ?: emptyList()
                unselectedIds.forEach { selectedId ->
                    coub.setRecoubedByChannel(selectedId, false)
                }
                if (selectedIds.isNotEmpty() || unselectedIds.isNotEmpty()) {
                    view.notifyCoubChanged()
                }
            }
        }
    }

    override fun onCommentsClick() {
        val coub = coub ?: return
        NavigationDelegate.requireInstance().openCoubById(context, coub.originalCoub.id)
    }

    override fun onBookmarkClick() {
        onBookmarkClick2()
    }

    /**
     * Gated on the COMMON action rather than a bookmark-specific one.
     */
    fun onBookmarkClick2() {
        if (!UserActionGate.canPerformAction(context, UserAction.COMMON)) return

        toggleBookmark()
    }

    /**
     * The event is logged before like runs its own guards, so a touch is logged even when like
     * returns early.
     */
    override fun onLikeClick() {
        Analytics.logEvent("${viewName}_like_touched")
        like()
    }

    override fun onLikeLongClick(): Boolean {
        return NavigationDelegate.requireInstance().canEditCoub(context, coub)
    }

    override fun onRemixClick() {
        val coub = coub ?: return
        NavigationDelegate.requireInstance().openTag(context, ShareLinkFormatter(coub).toString())
    }

    /**
     * Copies the coub's share link and passes viewName along with it.
     */
    override fun onShareClick() {
        val coub = coub ?: return
        NavigationDelegate.requireInstance().copyToClipboard(context, ShareLinkFormatter(coub).toString(), viewName)
    }

    override fun onRemixLongClick(): Boolean {
        return NavigationDelegate.requireInstance().canShareCoub(context, coub)
    }

    override fun onDislikeClick() {
        dislike()
    }

    /**
     * Shows the curtain view and hides the loading progress and preview. Both upload states reuse
     * it.
     */
    fun resetPlayer() {
        player.run {
            showCurtainView()
            hideLoadingProgress()
            setGone(preview)
        }
    }

    /**
     * A member extension, so it can only be called inside CoubView. It ties the subscription to
     * disposables, which are cleared on detach.
     */
    fun Disposable.addDisposable() {
        disposables.add(this)
    }

    /** Tells the repository's listeners that this view's coub changed. */
    fun notifyCoubChanged() {
        // Does nothing when no coub is bound.
        coub?.let { coubRepository.notifyCoubChanged(it) }
    }

    fun updateCoubState() {
        val coub = coub ?: return
        // Social controls are shown only for coubs whose isDone is true.
        socialControlsView?.visibility = if (coub.isDone) View.VISIBLE else View.GONE
        try {
            notifyCoubChanged()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * The layout is inflated without attaching it. Every lookup runs on the detached root, and the
     * root is added as a child only at the end.
     */
    open fun inflateLayout(@LayoutRes resId: Int) {
        val rootView = LayoutInflater.from(context).inflate(resId, this, false)

        val player = rootView.findViewById<PlayerView>(R.id.player)
        player.setClipToOutline(true)
        // Logs the watched event when playback stops. The reported value is 100 if a track count
        // change was seen, otherwise the player's current progress.
        player.onStop = {
            Analytics.logEvent("coub_watched", buildEventParams {
                putInt("key", if (isTrackCompleted) 100 else this@CoubView.player.coubPlayer.currentProgress)
            })
        }
        player.trackListener = this
        this.player = player

        // These casts accept null, so a layout may leave out the title, repost label, author,
        // views count or social controls. The player and avatar must be present.
        title = rootView.findViewById<View>(R.id.titleTextView) as TextView?
        repostLabel = rootView.findViewById<View>(R.id.repostLabel) as TextView?
        author = rootView.findViewById<View>(R.id.author) as TextView?
        viewsCount = rootView.findViewById<View>(R.id.viewsCount) as TextView?

        avatar = rootView.findViewById(R.id.avatar)
        socialControlsView =
            rootView.findViewById<View>(R.id.socialControlsView) as AbstractSocialControlsView?

        setGone(repostLabel)

        addView(rootView)
    }

    /**
     * A null coub is ignored and the previous binding stays in place.
     */
    open fun setCoub(coub: CoubVO?) {
        if (coub == null) return

        isTrackCompleted = false

        // Every card gives its avatar the same transition name.
        androidx.core.view.ViewCompat.setTransitionName(avatar, "avatarView")

        this.coub = coub

        // A coub marked DONE that is not yet isDone is treated as PROCESSING, so the processing
        // curtain is shown instead of the finished player.
        if (!coub.isDone && CoubLifecycleType.DONE == coub.lifecycleType) {
            coub.lifecycleType = CoubLifecycleType.PROCESSING
        }

        // The sound button and the social counts appear only for finished coubs.
        if (coub.isDone) {
            player.setSoundButtonVisibility(true)
            setSocialControl(coub)
        } else {
            player.setSoundButtonVisibility(false)
        }

        setupAccordingToCoubLifecycle(coub)

        title?.text = coub.title

        val coubChannel = coub.originalChannel

        coubChannel?.let {
            author?.text = it.title

            // Before the first layout pass, the measured size is 0. In that case both sides fall
            // back to the card avatar dimension, and the image URL is chosen for that size.
            var avatarWidth = avatar.measuredWidth
            var avatarHeight = avatar.measuredHeight

            if (0 == avatarWidth || 0 == avatarHeight) {
                avatarWidth = resources.getDimension(R.dimen.coub_card_avatar_size).toInt()
                avatarHeight = resources.getDimension(R.dimen.coub_card_avatar_size).toInt()
            }

            val imgUrl = it.avatarVersions.getUrl(avatarWidth, avatarHeight)
            avatar.loadImageUrl(imgUrl)
        }

        // On the coub's own channel, the first argument to both like and dislike states is false.
        val myChannel = SessionManager.isMyChannel(coub)

        socialControlsView?.run {
            this.setListener(this@CoubView)
            setLikeState(!myChannel, true)
            setDislikeState(!myChannel, true)
        }

        // Both views route to onClick, which tells them apart by identity.
        author?.setOnClickListener(this)
        avatar.setOnClickListener(this)
    }

    /**
     * Must run before any social action because it sets coubRepository. It returns this so calls
     * can be chained.
     */
    open fun setDependencies(
        coubRepository: CoubRepository,
        coubPlayer: VideoPlayerController,
        coubLoader: VideoCacheManager
    ): CoubView {
        this.coubRepository = coubRepository

        player.setLoaderAndPlayer(coubLoader, coubPlayer)

        return this
    }

    fun withSmartFeedRepository(smartFeedRepository: SmartFeedRepository): CoubView {
        this.smartFeedRepository = smartFeedRepository

        return this
    }

    /**
     * Stored on the player, where like and dislike read it through toTimelineSource.
     */
    fun setTimelineType(timelineType: String) {
        player.timelineType = timelineType
        timber.log.Timber.tag("Timeline")
            .d("Timeline: $timelineType")
    }

    /**
     * Called inside the like and dislike pipelines after the flags flip. It prompts only when the
     * coub is now liked, so a dislike, which has just cleared likedByMe, never prompts.
     */
    fun showLikeEffect() {
        coub?.run {
            if (likedByMe) {
                AppRater.promptRateIfDue(context)
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The identity check against avatar decides whether the userpic event or the username
            // event is logged.
            R.id.author, R.id.avatar -> onAuthorTouched(v === avatar)
        }
    }

    /**
     * For a viewName of "card" with the avatar tapped, the event is "card_userpic_touched".
     */
    fun onAuthorTouched(isAvatar: Boolean) {
        Analytics.logEvent("$viewName${if (isAvatar) "_userpic" else "_username"}_touched")

        val channel = coub?.originalChannel ?: return
        NavigationDelegate.requireInstance().openCoubInPlayer(context, channel.id, viewName)
    }

    fun openMusic() {
        coub?.originalCoub?.music?.let {
            NavigationDelegate.requireInstance().openMusic(context, it)
        }
    }

    /**
     * Playback starts only for a bound coub whose lifecycle is DONE; a null coub never plays.
     */
    open fun playIfDone() {
        val done = CoubLifecycleType.DONE == coub?.lifecycleType
        if (done) {
            player.startPlayback()
        }
    }

    open fun pausePlayer() {
        player.stopPlayback()
    }

    fun setOnCoubClickListener(listener: FeedAdapter2.FeedListener) {
        this.listener = listener
    }

    /**
     * Playback stops and the track listener is removed first. Then disposables is cleared, which
     * keeps it reusable, and the coroutine children are cancelled.
     */
    override fun onDetachedFromWindow() {
        setOnTouchListener(null)
        player.trackListener = null
        player.stopPlayback()

        disposables.clear()
        coroutineContext.cancelChildren()

        super.onDetachedFromWindow()
    }

    /**
     * Redraws every control from the coub in one pass. Nothing happens if the layout has no social
     * controls.
     */
    fun setSocialControl(coub: CoubVO?) {
        if (coub == null) return

        socialControlsView?.let {
            it.updateLikes(coub.likedByMe, coub.getLikesCount())
            it.updateDislikes(coub.dislikedByMe, coub.getDislikesCount())
            it.updateRecoubs(coub.recoubedByMe, coub.getRecoubsCount())
            it.setBookmarked(coub.isBookmarked)

            it.setCommented(coub.commentsCount)
            it.setRemixed(coub.getRemixesCount())
        }

    }

    fun setUploadError(listener: View.OnClickListener) {
        player.setError(listener)
        resetPlayer()
    }

    /**
     * Any change in track count marks the track as completed, whatever the count is.
     */
    override fun onTrackCountChanged(trackCount: Int) {
        isTrackCompleted = true
    }

    /**
     * Does nothing if no coub is bound or no smart feed repository was supplied. The timestamp is
     * the current time in milliseconds.
     */
    suspend fun sendFeedEvent(event: FeedEvent) {
        (coub ?: return).run {
            smartFeedRepository?.sendEvent(
                id.toString(),
                event,
                recommendationId ?: "",
                System.currentTimeMillis()
            )
        }
    }

    // Maps a player timeline type to the source name sent with likes and dislikes.
    fun toTimelineSource(timelineType: String): String {
        // Exact names are matched first; any other name starting with "tagPage" is split on "/",
        // and everything else maps to "". For example, "NEWEST" becomes "fresh" and "explore"
        // becomes "search".
        return when (timelineType) {
            "feed" -> "feed"
            "profileOwn", "coub" -> "coub"
            "explore" -> "search"
            "profileForeign" -> "channel"
            "RISING" -> "rising"
            "HOT" -> "hot"
            "NEWEST" -> "fresh"
            else -> if (timelineType.startsWith("tagPage")) {
                // Trailing empty parts are dropped, so "tagPage/funny/" still gives two parts and
                // returns "tag/funny". "tagPage/a/b" has three parts and returns "".
                timelineType.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray().let {
                    if (it.size == 2) {
                        "tag/${it[1]}"
                    } else ""
                }
            } else ""
        }
    }
}
