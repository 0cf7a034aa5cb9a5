/*
 * Shows one coub in a full-screen card, with like, dislike, comment, share, play/pause, audio and
 * community controls laid over the player. setCoub binds a coub to every label, button and the
 * player, and the update helpers redraw the buttons from the coub's flags and counts. Like,
 * dislike and bookmark flip the coub's flags at once, send the request through the inherited
 * repository, and flip them back if the request fails or answers not ok. Overlay visibility is
 * kept in the shared SessionManager.areControlsVisible flag, and a coroutine job hides the
 * controls a few seconds after they are shown; detaching the view cancels that job.
 */
package com.evnelor.android.ui.coubCard

import app.analytics.Analytics
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import bottomsheet.FragmentBottomSheet
import app.bottomsheets.CoubMoreBottomSheet
import com.evnelor.android.R
import com.evnelor.android.R.id as ResourceIds
import com.evnelor.core.model.CategoryVO
import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.UserAction
import com.evnelor.core.model.feed.FeedEvent
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.resources2.NavigationDelegate
import app.popup2.Popup
import app.ui.animateGone
import app.ui.animateVisible
import app.ui.dpToPxInt
import app.ui.findFragmentActivity
import app.ui.makeVisible
import app.ui.setEnabledWithAlpha
import app.ui.setGone
import app.ui.setOnClickCoroutine
import app.util.FormatUtils
import app.util.UserActionGate
import io.reactivex.disposables.Disposable

class CoubFullScreen @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CoubView(context, attrs, defStyle) {

    companion object {}

    private val titleLabel by lazy { findViewById<TextView>(ResourceIds.titleLabel) }
    private val subTitleLabel by lazy { findViewById<TextView>(ResourceIds.subTitleLabel) }

    // Buttons
    private val likeButton by lazy { findViewById<MaterialButton>(ResourceIds.likeButton) }
    private val dislikeButton by lazy { findViewById<MaterialButton>(ResourceIds.dislikeButton) }
    private val commentButton by lazy { findViewById<MaterialButton>(ResourceIds.commentButton) }

    private val controlsLayout by lazy { findViewById<ConstraintLayout>(ResourceIds.controlsLayout) }

    // Audio
    private val audioLayout by lazy { findViewById<View>(ResourceIds.audioLayout) }
    private val audioLabel by lazy { findViewById<TextView>(ResourceIds.audioLabel) }
    private val audioAndButtonsFlow by lazy { findViewById<Flow>(ResourceIds.audioAndButtonsFlow) }

    // Play
    private val playButton by lazy { findViewById<ImageView>(ResourceIds.playButton) }

    // Labels
    private val communityLabel by lazy { findViewById<TextView>(ResourceIds.communityLabel) }

    /**
     * The three views that are shown and hidden together as the overlay. The list is built lazily,
     * so the player's labels layout is read only on first use.
     */
    private val controlViews by lazy { listOf(playButton, controlsLayout, player.playerLabelsLayout) }

    /**
     * Each field holds the subscription of the last request of its kind; while that subscription
     * is not disposed, a new tap of the same kind is ignored.
     */
    private var likeDisposable2: Disposable? = null
    private var dislikeDisposable2: Disposable? = null
    private var bookmarkDisposable: Disposable? = null

    /**
     * Non-null only while an auto-hide is pending; the tap handler in setCoub reads it to tell a
     * pending hide apart from none.
     */
    private var controlsHideJob: Job? = null

    init {
        commentButton.setOnClickListener { onCommentsClick() }

        likeButton.setOnClickCoroutine { like() }
        dislikeButton.setOnClickCoroutine { dislike() }

        titleLabel.setOnClickCoroutine { onAuthorTouched(false) }
        subTitleLabel.setOnClickListener {
            coub?.originalCoub?.permalink?.let {
                NavigationDelegate.requireInstance().openWebPage(context, it)
            }
        }

        // Toggles playback and then redraws the icon from player.isPaused, so the icon follows the
        // state after the toggle.
        playButton.setOnClickCoroutine {
            player.togglePause()
            updatePlayButton()
        }

        findViewById<View>(R.id.shareButton)?.setOnClickListener { onShareClick(context) }
    }

    override val layoutResId: Int
        get() = R.layout.coub_fullscreen

    override val viewName: String
        get() = "vertical_fullscreen"

    // region Dislike and like

    override fun dislike() {
        // The checks run in order: the action gate, a bound coub, own-channel coubs (which get the
        // popup instead), a current channel from the last session, then no request already in
        // flight. If any check fails, the coub is left untouched.
        if (!UserActionGate.canPerformAction(context, UserAction.DISLIKE)) return
        val coub = coub ?: return

        if (SessionManager.isMyChannel(coub)) {
            showSignInPrompt()
            return
        }

        val channel = CoubService.getInstance().lastSession?.currentChannel ?: return

        // prevent twice click
        if (dislikeDisposable2?.isDisposed == false) return

        // pause coub
        if (!coub.dislikedByMe) {
            player.animateDislike()
        }

        // The like state from before the tap is kept so a rollback can restore it. For example,
        // liked and not disliked: the first toggle gives disliked and not liked, and a second
        // toggle gives not disliked and liked again.
        val oldLike = coub.likedByMe
        fun toggleDislike() {
            coub.dislikedByMe = !coub.dislikedByMe
            coub.likedByMe = if (coub.dislikedByMe) false else oldLike
            updateLikeButton()
            updateDislikeButton()
        }

        // The feed event is sent only when the tap adds a dislike, not when it removes one; the
        // check runs before toggleDislike flips the flag.
        if (!coub.dislikedByMe) {
            launch {
                sendFeedEvent(FeedEvent.DISLIKE)
            }
        }

        toggleDislike()

        // The request carries the already flipped flag. doOnError and a not-ok reply each undo the
        // flip once; the error callback is empty, so a failure shows only as the rollback.
        coubRepository.dislikeCoub(coub, coub.dislikedByMe, channel.id, toTimelineSource(player.timelineType))
            .doOnError { toggleDislike() }
            .subscribe({ if (!it.isOk) toggleDislike() }, { })
            .also { dislikeDisposable2 = it }
            .addDisposable()
    }

    override fun like() {
        if (!UserActionGate.canPerformAction(context, UserAction.LIKE)) return
        val coub = coub ?: return

        if (SessionManager.isMyChannel(coub)) {
            showSignInPrompt()
            return
        }

        val channel = CoubService.getInstance().lastSession?.currentChannel ?: return

        // prevent twice click
        if (likeDisposable2?.isDisposed == false) return

        // pause coub
        if (!coub.likedByMe) {
            player.animateLike()
        }

        // Mirrors dislike. For example, not liked but disliked: the tap gives liked and not
        // disliked, and a rollback gives not liked and disliked again.
        val oldDislike = coub.dislikedByMe
        fun toggleLike() {
            coub.likedByMe = !coub.likedByMe
            coub.dislikedByMe = if (coub.likedByMe) false else oldDislike
            updateLikeButton()
            updateDislikeButton()
        }

        if (!coub.likedByMe) {
            launch {
                sendFeedEvent(FeedEvent.LIKE)
            }
        }

        toggleLike()

        // Sent with the new likedByMe value; an error or a not-ok reply runs toggleLike again to
        // restore both flags.
        coubRepository.likeCoub(coub, coub.likedByMe, channel.id, toTimelineSource(player.timelineType))
            .doOnError { toggleLike() }
            .subscribe({ if (!it.isOk) toggleLike() }, { })
            .also { likeDisposable2 = it }
            .addDisposable()
    }

    fun showSignInPrompt() {
        Popup.showFromView(this, Popup.ReactionsInfoPopup)
    }

    // endregion

    // region Add to bookmarks

    private fun toggleBookmark2() {
        if (!UserActionGate.canPerformAction(context, UserAction.COMMON)) return
        val coub = coub ?: return

        // prevent twice click
        if (bookmarkDisposable?.isDisposed == false) return

        fun toggleBookmarked() {
            coub.isBookmarked = !coub.isBookmarked
        }

        // The request is chosen from the state before the toggle: a bookmarked coub is removed,
        // and any other is added.
        val bookmarkRequest = if (coub.isBookmarked) {
            coubRepository.removeFromBookmarks(coub.id)
        } else {
            coubRepository.addToBookmarks(coub.id)
        }

        // FAVOURITE is sent only when adding a bookmark.
        if (!coub.isBookmarked) {
            launch {
                sendFeedEvent(FeedEvent.FAVOURITE)
            }
        }

        bookmarkRequest
            .doOnSubscribe {
                toggleBookmarked()
                if (coub.isBookmarked) {
                    Popup.showFromView(this, Popup.CoubBookmarked)
                }
            }
            .doOnError { toggleBookmarked() }
            .subscribe({ if (!it.isOk) toggleBookmarked() }, { })
            .also { bookmarkDisposable = it }
            .addDisposable()
    }

    // endregion

    // region Tap Events

    private fun onShareClick(context: Context) {
        val coub = coub ?: return

        Analytics.logEvent(viewName + "_moreDialog_touched")

        val activity = context.findFragmentActivity() ?: return
        val fragmentManager = activity.supportFragmentManager
        FragmentBottomSheet().withFragment(CoubMoreBottomSheet(coub, viewName)).show(fragmentManager, null)

        // listen dialog results
        fragmentManager.setFragmentResultListener("REQUEST_KEY_BOOKMARK", activity) { _, _ ->
            toggleBookmark2()
        }
        fragmentManager.setFragmentResultListener("REQUEST_KEY_REPOST", activity) { _, _ ->
            repost()
        }
    }

    private fun onCommunityClick(community: CategoryVO) {
        NavigationDelegate.requireInstance().openCoubComments(context, community.id, community.permalink)
    }

    // endregion

    // region UI actions
    private fun updateFlowWrap(configuration: Configuration) {
        // Portrait allows one element per flow row, putting the audio row and the buttons on
        // separate lines; landscape allows two per row.
        val portrait = configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        audioAndButtonsFlow.setMaxElementsWrap(if (portrait) 1 else 2)
    }
    // endregion

    // region Controls auto-hide

    private fun scheduleControlsHide(delay: Long) {
        // Any earlier pending hide is cancelled first, so only the latest schedule fires.
        cancelControlsHide()
        controlsHideJob = launch {
            delay(delay)
            // The job clears the shared flag and fades the overlay out, then clears its own handle
            // so a later tap sees no pending hide.
            SessionManager.areControlsVisible = false
            setControlsVisibility(false, true)
            controlsHideJob = null
        }
    }

    private fun cancelControlsHide() {
        controlsHideJob?.cancel()
        controlsHideJob = null
    }

    // endregion

    // region Rendering

    private fun updateCommentButton() {
        val coub = coub ?: return
        setActionButtonCount(commentButton, coub.commentsCount)
    }

    private fun setControlsVisibility(visible: Boolean, animate: Boolean) {
        // The shared flag is written first, so it matches the request even while the views are
        // still fading.
        SessionManager.areControlsVisible = visible
        if (animate) {
            if (visible) {
                controlViews.forEach { it.animateVisible(300) }
                // The 3300 ms delay covers the 300 ms fade plus the same 3000 ms that the
                // unanimated path waits.
                scheduleControlsHide(3300)
            } else {
                // Hiding schedules nothing, and a hide that is still pending is left running.
                controlViews.forEach { it.animateGone(300) }
            }
        } else {
            controlViews.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
            if (visible) {
                scheduleControlsHide(3000)
            }
        }
    }

    private fun setActionButtonCount(button: MaterialButton, count: Int, shouldBeVisible: Boolean = true) {
        val text: String
        val iconPadding: Int

        // A count of zero or less, or shouldBeVisible false, clears the text and the icon padding
        // so the icon sits alone. Otherwise, e.g. for 1500, the count goes through
        // FormatUtils.formatCompact and gets 11 dp of padding.
        if (shouldBeVisible && count > 0) {
            text = FormatUtils.formatCompact(count.toLong())
            iconPadding = button.context.dpToPxInt(11)
        } else {
            text = ""
            iconPadding = button.context.dpToPxInt(0)
        }

        button.text = text
        button.iconPadding = iconPadding
    }

    private fun updateDislikeButton() {
        val coub = coub ?: return

        // Red fill when disliked, transparent otherwise; for own-channel coubs the button is
        // disabled below.
        dislikeButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(dislikeButton.context, if (coub.dislikedByMe) R.color.red else android.R.color.transparent))

        // shouldBeVisible is false here, so the dislike button never shows a count, whatever
        // getDislikesCount returns.
        setActionButtonCount(dislikeButton, coub.getDislikesCount(), false)
        dislikeButton.setEnabledWithAlpha(!SessionManager.isMyChannel(coub), true)
    }

    private fun updateLikeButton() {
        val coub = coub ?: return
        likeButton.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(likeButton.context, if (coub.likedByMe) R.color.prime else android.R.color.transparent))

        setActionButtonCount(likeButton, coub.getLikesCount())
        likeButton.setEnabledWithAlpha(!SessionManager.isMyChannel(coub), true)
    }

    private fun updatePlayButton() {
        // Shows the play icon while paused and the pause icon while playing.
        playButton.setImageDrawable(ContextCompat.getDrawable(context, if (player.isPaused) R.drawable.ic_new_play else R.drawable.ic_new_pause))
    }

    private fun updateSubTitle() {
        val coub = coub ?: return
        val title = coub.title ?: ""
        subTitleLabel.text = title
        // A null title becomes empty and hides the label, as does a blank one.
        subTitleLabel.visibility = if (title.isBlank()) View.GONE else View.VISIBLE
    }

    private fun setCoubAudio(coub: CoubVO) {
        val songName = FormatUtils.formatMusicTitle(coub.music)

        // The label is marked selected, which a TextView needs for marquee scrolling when its
        // layout asks for it.
        audioLabel.isSelected = true
        audioLabel.text = songName
        // The whole audio row is hidden when formatMusicTitle returns blank text.
        audioLayout.visibility = if (songName.isBlank()) View.GONE else View.VISIBLE
    }

    // endregion

    // region System events

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // On attach, the flow wrap is matched to the current orientation and playback starts. The
        // overlay is then shown only if the shared flag is set and the player reports that it is
        // playing.
        updateFlowWrap(context.resources.configuration)
        updatePlayButton()
        player.coubPlayer.play()

        controlViews.forEach { it.visibility = if (SessionManager.areControlsVisible && player.coubPlayer.isPlaying) View.VISIBLE else View.GONE }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        updateFlowWrap(newConfig)
        // Rebinding redraws everything for the new configuration; with no bound coub, setCoub
        // returns at once.
        setCoub(coub)
    }

    override fun onDetachedFromWindow() {
        // The pending hide is cancelled before detaching, so the job cannot touch the views
        // afterwards.
        cancelControlsHide()
        super.onDetachedFromWindow()
    }

    // endregion

    // region Binding

    override fun setCoub(coub: CoubVO?) {
        // A null coub is ignored, leaving the previous coub and its views as they were.
        coub ?: return

        super.setCoub(coub)

        player.setSoundButtonVisibility(false)

        updateLikeButton()
        updateDislikeButton()
        updateCommentButton()

        // The channel title goes through a SpannableStringBuilder and is frozen as a
        // SpannedString; a missing channel gives an empty title.
        val titleText = SpannableStringBuilder()
        titleText.append(coub.originalChannel?.title ?: "")
        titleLabel.text = SpannedString(titleText)

        updateSubTitle()

        // The community label is shown and wired only when the coub has a community; otherwise it
        // is hidden.
        coub.getCommunity()?.let { community ->
            makeVisible(communityLabel)
            communityLabel.text = community.title
            communityLabel.setOnClickListener { onCommunityClick(community) }
        } ?: setGone(communityLabel)

        // player
        player.bindCoub(coub, showCotd)
        // Only a coub whose lifecycle is DONE uses its own aspect ratio. Any other gets 1f, which
        // becomes the ratio string "1.0", a square player.
        val aspect = if (CoubLifecycleType.DONE == coub.lifecycleType) coub.dimensions.aspectRatio else 1f
        val lp = player.layoutParams as ConstraintLayout.LayoutParams
        lp.dimensionRatio = aspect.toString()
        player.layoutParams = lp

        SessionManager.forceSoundOn()

        // The audio text comes from the original coub's music, not from the coub itself.
        setCoubAudio(coub.originalCoub)

        audioLayout.setOnClickListener { openMusic() }

        updatePlayButton()
        controlViews.forEach { it.visibility = if (SessionManager.areControlsVisible && player.coubPlayer.isPlaying) View.VISIBLE else View.GONE }

        // Each time playback starts, the icon is redrawn. If the shared flag says the controls are
        // visible, they are shown without a fade, which schedules a 3000 ms hide.
        player.onStart = {
            updatePlayButton()
            if (SessionManager.areControlsVisible) {
                setControlsVisibility(true, false)
            }
        }

        // Taps are ignored while the player is not playing.
        player.setOnSingleTapListener {
            if (!player.coubPlayer.isPlaying) return@setOnSingleTapListener

            // With no pending hide, the overlay toggles with a fade. With a hide pending, the
            // controls are usually visible, so the tap cancels the hide and toggles at once
            // without a fade.
            if (controlsHideJob == null) {
                setControlsVisibility(!SessionManager.areControlsVisible, true)
            } else {
                cancelControlsHide()
                setControlsVisibility(!SessionManager.areControlsVisible, false)
            }
        }
    }

    // endregion

}
