/*
 * Binds one story coub into its card (player sized by aspect ratio, title, author, avatar,
 * counters, badges and action buttons) and handles the actions on it. bind stores the coub and the
 * video callback in fields that the tap handlers read later, and most handlers return early when
 * no coub is stored. Like, dislike, bookmark and single-channel repost change the UI before the
 * repository request ends and put back the earlier state if it fails. Like and dislike states pass
 * through updateLikeCounters, which also writes the flags back into the CoubVO. Repost with
 * several channels goes through a channel picker whose result comes back through a fragment result
 * listener.
 */
package app.feed.story

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import app.ui.community.CoubActionListener
import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putString
import coub.info.setCoubInfoLayout
import bottomsheet.FragmentBottomSheet
import app.bottomsheets.CoubMoreDialog
import melvonia.MelvoNiaBottomSheet
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import app.share.ShareLinkFormatter
import app.resources2.NavigationDelegate
import app.popup2.Popup
import app.rater.AppRater
import app.stories.LikeDislikeState
import app.stories3.StoryCoubItem
import app.stories3.TypedItem
import app.ui.dpToPxInt
import app.ui.loadImageUrl
import app.ui.setEnabledWithAlpha
import app.ui.showToast
import app.util.FormatUtils
import app.util.UserActionGate
import com.evnelor.android.R
import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.UserAction
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.service.SessionManager
import com.evnelor.core.widget.PlayerView
import com.google.android.material.imageview.ShapeableImageView
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.launch
import java.util.Locale

class StoryCoubViewHolder(
    view: View,
    private val repository: CoubRepository,
    coubPlayer: VideoPlayerController,
    coubLoader: VideoCacheManager
) : StoryItemViewHolder(view), CoubActionListener {

    /**
     * Resolved once when the holder is built, so every error toast from this holder reuses the
     * same string.
     */
    private val errorMessage = view.context.getString(R.string.oops_smtng_went_wrong)

    // Views
    private val player = view.findViewById<PlayerView>(R.id.player).setLoaderAndPlayer(coubLoader, coubPlayer).apply {
        clipToOutline = true
    }
    private val avatar: ShapeableImageView = view.findViewById(R.id.avatar)
    private val titleTextView: TextView = view.findViewById(R.id.titleTextView)
    private val authorTextView: TextView = view.findViewById(R.id.author)
    private val viewsCount: TextView = view.findViewById(R.id.viewsCount)
    private val dislikeImage: View = view.findViewById(R.id.dislikeImage)
    private val dislikeCountLabel: TextView = view.findViewById(R.id.dislikeCountLabel)
    private val likeImage: View = view.findViewById(R.id.likeImage)
    private val likeCountLabel: TextView = view.findViewById(R.id.likeCountLabel)
    private val recoubImage: View = view.findViewById(R.id.recoubImage)
    private val recoubCountLabel: TextView = view.findViewById(R.id.recoubCountLabel)
    private val remixImage: View = view.findViewById(R.id.remixImage)
    private val remixCountLabel: TextView = view.findViewById(R.id.remixCountLabel)

    private val shareImage: View = view.findViewById(R.id.shareImage)
    private val bookmarkImage: View = view.findViewById(R.id.bookmarkImage)
    private val audioLayout: View = view.findViewById(R.id.audioLayout)
    private val audioLabel: TextView = view.findViewById(R.id.audioLabel)
    private val headerLabel: TextView = view.findViewById(R.id.headerLabel)
    private val commentsImage: View = view.findViewById(R.id.commentsImage)
    private val commentCountLabel: TextView = view.findViewById(R.id.commentCountLabel)
    private val coubFeatured: ImageView = view.findViewById(R.id.coubFeatured)
    private val coubOfDay: ImageView = view.findViewById(R.id.coubOfDay)
    private val infoLayout: LinearLayout = view.findViewById(R.id.infoLayout)
    private val viewsCountText: TextView = view.findViewById(R.id.viewsCount)

    // States
    private var coub: CoubVO? = null
    /**
     * Kept so that the player's single tap, handled in onVideoClick, can reach the callback given
     * to the latest bind.
     */
    private var videoClickListener: ((Any?) -> Unit)? = null

    override fun bind(
        item: TypedItem,
        videoClickListener: (Any?) -> Unit,
        infoClickListener: (Any?) -> Unit
    ) {
        // Items of any other type are ignored and leave the previous state in place.
        if (item !is StoryCoubItem) return
        this.videoClickListener = videoClickListener
        // The field is assigned before the elvis check, so a story with no coub clears the
        // previous coub and later taps return early.
        val coub = item.storyCoub.coub.also { this.coub = it } ?: return

        // Only a DONE coub uses its real ratio, for example 16:9 gives 1.7777778, which becomes
        // the "width:height" ratio string for ConstraintLayout; any other lifecycle gives a
        // square.
        val aspectRatio = calculateAspectRatio(coub)
        val params = player.layoutParams as ConstraintLayout.LayoutParams
        params.dimensionRatio = aspectRatio.toString()
        player.layoutParams = params
        player.soundButton.visibility = View.VISIBLE
        player.bindCoub(coub, false)
        // Single tap goes to the video listener and double tap likes.
        player.setOnSingleTapListener { onVideoClick() }
        player.setOnDoubleTapListener { onLikeClick() }

        bindTitle(coub)
        authorTextView.text = coub.channel.title
        val context = itemView.context
        val dimensionDp = 40
        // 40 dp is converted to pixels for the current density, for example 80 px at density 2.0,
        // and used for both sides when asking for an avatar URL.
        val avatarSize = context.dpToPxInt(dimensionDp)
        avatar.loadImageUrl(coub.channel.avatarVersions.getUrl(avatarSize, avatarSize))

        titleTextView.setOnClickListener { infoClickListener(coub) }
        authorTextView.setOnClickListener { infoClickListener(coub) }
        viewsCount.setOnClickListener { infoClickListener(coub) }
        // The listener on the title is replaced later by bindTranslationControls, because that
        // runs after this line.
        itemView.setOnClickListener { infoClickListener(coub) }

        viewsCount.text = FormatUtils.formatViewsShort(coub.getViewsCount(), itemView.resources)
        bindLikesCount(coub.getLikesCount())
        bindDislikesCount(coub.getDislikesCount())
        bindRemixesCount(coub.getRemixesCount())
        bindRecoubsCount(coub.getRecoubsCount())

        // Sets the like and dislike selection from the coub's own flags; the repost counter is
        // refreshed without animation so that rebinding does not replay it.
        updateLikeCounters(LikeDislikeState(coub))
        refreshCounters(false)

        // The bookmark button's selected state mirrors the model flag that toggleBookmark flips.
        bookmarkImage.isSelected = coub.isBookmarked

        likeImage.setOnClickListener { onLikeClick() }
        likeImage.setOnLongClickListener { onLikeLongClick(coub) }
        dislikeImage.setOnClickListener { toggleDislike() }
        recoubImage.setOnClickListener { toggleRepost() }
        recoubImage.setOnLongClickListener { onRepostLongClick(coub) }
        remixImage.setOnClickListener { openExternalLink() }
        remixImage.setOnLongClickListener { onRemixLongClick(coub) }
        shareImage.visibility = View.GONE
        shareImage.setOnClickListener { shareCoub() }
        bookmarkImage.setOnClickListener { toggleBookmark() }
        itemView.findViewById<View>(R.id.showMoreButton).setOnClickListener {
            // If the context is not a FragmentActivity, the tap does nothing.
            val fragmentManager = (context as? FragmentActivity)?.supportFragmentManager
                ?: return@setOnClickListener
            FragmentBottomSheet()
                .withFragment(CoubMoreDialog(coub, "story_coub", true))
                .show(fragmentManager, null)
        }

        // Music, translation and the info row come from originalCoub, not the coub itself, so a
        // recoub shows its source's data.
        bindMusic(coub.originalCoub)
        bindTranslationControls(coub.originalCoub)
        infoLayout.setCoubInfoLayout(coub.originalCoub)
        bindCommentsCount(coub)

        val headline = item.storyCoub.headline
        // A null or blank headline hides the header instead of showing an empty line.
        headerLabel.isVisible = !headline.isNullOrBlank()
        headerLabel.text = headline
        coubFeatured.isVisible = coub.featured
        coubOfDay.isVisible = coub.isCotd
        viewsCountText.text = FormatUtils.instance.formatNumber(coub.getViewsCount())
    }

    private fun calculateAspectRatio(coub: CoubVO): Float {
        // Compares with the constant on the left, which also works when lifecycleType is null.
        return if (CoubLifecycleType.DONE == coub.lifecycleType) {
            coub.dimensions.aspectRatio
        } else {
            1f
        }
    }

    override fun onViewRecycled() {
        player.startPlayback()
    }

    override fun onViewDetached() {
        // Stops the player when the card leaves the window.
        player.stopPlayback()
    }

    private fun onLikeClick() {
        val likeContext = itemView.context
        // The gate is checked first, so a refused action neither logs analytics nor changes any
        // state.
        if (!UserActionGate.canPerformAction(likeContext, UserAction.LIKE)) return

        val coub = coub ?: return
        // Reacting to one's own coub shows the reactions popup and sends no request.
        if (SessionManager.isMyChannel(coub)) {
            showOwnChannelMessage()
            return
        }
        // Check if user logged-in
        val session = SessionManager.lastSession ?: return
        val currentChannel = session.currentChannel ?: return
        val currentChannelId = currentChannel.id
        Analytics.logEvent("story_coub_like_touched")
        // Captured before any change so the error path can restore it through onErrorReturn.
        val previousState = LikeDislikeState(coub)
        val coubLikedByMe = coub.likedByMe
        val coubDislikedByMe = coub.dislikedByMe

        val currentLikesCount = coub.getLikesCount()
        // Example: likes 5 and not liked gives 6 and liked, while liked gives 4 and unliked. A
        // dislike is removed only if there was one, so disliked with 2 dislikes gives 1, and 2
        // stays 2 otherwise.
        val newLikesCount = currentLikesCount + (if (coubLikedByMe) -1 else 1)
        val currentDislikesCount = coub.getDislikesCount()
        val newDislikesCount = currentDislikesCount + (if (coubDislikedByMe) -1 else 0)
        // Despite its name, this is true when the click adds a like, which is the only case that
        // plays the animation.
        val wasLiked = coubLikedByMe.not()
        if (wasLiked) {
            player.animateLike()
        }
        // A like click always clears dislikedByMe, whichever way it toggles the like.
        val state = LikeDislikeState(
            likeCount = newLikesCount,
            dislikeCount = newDislikesCount,
            likedByMe = coubLikedByMe.not(),
            dislikedByMe = false
        )

        val likeSingle = repository.likeCoub(
            coub,
            coubLikedByMe.not(),
            currentChannelId,
            "story"
        )

        // The optimistic state is emitted first, then the same state again when the request
        // succeeds. doOnError sits before onErrorReturn so the toast still shows before the error
        // is replaced by the state the coub had before the click. doOnNext runs for every emission,
        // so the rate prompt is checked more than once.
        likeSingle.map { state }
                .doOnError { likeContext.showToast(errorMessage) }
                .startWith(state)
                .doOnNext { showLikePrompt(likeContext) }
                .onErrorReturn { previousState }
                .subscribe { updateLikeCounters(it) }.addDisposable()
    }

    private fun toggleDislike() {
        val dislikeContext = itemView.context
        if (!UserActionGate.canPerformAction(dislikeContext, UserAction.DISLIKE)) return

        // Same gate, own-channel and session checks as onLikeClick, in the same order.
        val coub = coub ?: return
        if (SessionManager.isMyChannel(coub)) {
            showOwnChannelMessage()
            return
        }
        // Check if user logged-in
        val session = SessionManager.lastSession ?: return
        val currentChannel = session.currentChannel ?: return
        val currentChannelId = currentChannel.id
        Analytics.logEvent(if (coub.likedByMe) "story_like_cancelled" else "story_like")
        val previousState = LikeDislikeState(coub)
        val coubLikedByMe = coub.likedByMe
        val coubDislikedByMe = coub.dislikedByMe
        // The animation plays only when a dislike is added, not when it is removed.
        if (!coubDislikedByMe) {
            player.animateDislike()
        }
        // Example: likes 5 with a like, dislikes 2 with no dislike, gives 3 dislikes and 4 likes.
        // With an existing dislike, dislikes go from 2 to 1 and likes stay 5.
        val newDislikesCount = if (coubDislikedByMe) coub.getDislikesCount() - 1 else coub.getDislikesCount() + 1
        val newLikesCount = if (coubLikedByMe && !coubDislikedByMe) coub.getLikesCount() - 1 else coub.getLikesCount()
        // Setting a dislike always clears likedByMe; removing one leaves likes unliked.
        val state = LikeDislikeState(
            likeCount = newLikesCount,
            dislikeCount = newDislikesCount,
            likedByMe = false,
            dislikedByMe = !coubDislikedByMe
        )

        val dislikeSingle = repository.dislikeCoub(
            coub,
            !coubDislikedByMe,
            currentChannelId,
            "story"
        )

        // Same stream shape as in onLikeClick: the optimistic state first, the same state on
        // success, and previousState with a toast on failure.
        dislikeSingle.map { state }
                .doOnError { dislikeContext.showToast(errorMessage) }
                .startWith(state)
                .doOnNext { showLikePrompt(dislikeContext) }
                .onErrorReturn { previousState }
                .subscribe { updateLikeCounters(it) }.addDisposable()
    }

    private fun openMusicPage() {
        val coub = coub ?: return
        // Returns without navigating when the original coub has no music.
        val music = coub.originalCoub?.music ?: return
        NavigationDelegate.requireInstance().openMusic(itemView.context, music)
    }

    private fun openCoubPage() {
        val coub = coub ?: return
        NavigationDelegate.requireInstance().openCoubById(itemView.context, coub.id)
    }

    private fun toggleRepost() {
        val repostContext = itemView.context
        if (!UserActionGate.canPerformAction(repostContext, UserAction.REPOST)) return
        val coub = coub ?: return
        Analytics.logEvent(if (coub.recoubedByMe) "story_repost_cancelled" else "story_repost")
        // Check if user logged-in
        val session = SessionManager.lastSession ?: return
        // The number of channels chooses the flow: none does nothing, several open the picker, and
        // exactly one toggles the repost at once.
        val channels = session.channels ?: return
        if (channels.isEmpty()) return
        if (channels.size > 1) {
            showRecoubDialog()
        } else {
            val currentChannel = SessionManager.lastSession?.currentChannel ?: return
            val channelId = currentChannel.id
            // The recoub flag is read for the session's current channel, not for the coub's
            // channel.
            val coubRecoubedByChannel = coub.isRecoubedByChannel(channelId)

            // Update list without waiting for response
            repository.recoubCoub(
                    coub.id,
                    coub.originalCoub.id,
                    channelId,
                    !coubRecoubedByChannel
                )
                    .subscribe(
                        {},
                        {
                            // On failure, the flag for this channel is restored and the counters
                            // are redrawn from the model.
                            coub.setRecoubedByChannel(channelId, coubRecoubedByChannel)
                            invalidateCounters()
                        }
                    ).addDisposable()
            // Flips the model right away so that the counters drawn on the next line show the new
            // state.
            coub.setRecoubedByChannel(channelId, !coubRecoubedByChannel)

            invalidateCounters(!coubRecoubedByChannel)
        }
    }

    /**
     * Displays a popup anchored to [itemView] when the user reacts to a coub
     * of their own channel.
     */
    private fun showOwnChannelMessage() {
        Popup.showFromView(itemView, Popup.ReactionsInfoPopup)
    }

    /**
     * Open channel pickers to select recoub channels.
     */
    private fun showRecoubDialog() {
        val coub = coub ?: return
        val session = SessionManager.lastSession ?: return
        val context = itemView.context
        // A context that is not a FragmentActivity leaves no way to show the sheet, so nothing
        // happens.
        val activity = context as? FragmentActivity ?: return
        coub.run {
            val fragmentManager = activity.supportFragmentManager
            val coubId = id
            val remixedFromCoubId = originalCoub.id
            val channelId = originalChannel?.id
            // Channels that already reposted this coub start out selected in the picker.
            val preSelectedChannels =
                session.channels.filter { isRecoubedByChannel(it.id) }.map { it.id }
            MelvoNiaBottomSheet.newInstance(
                MelvoNiaAction.Recoub(
                    coubId,
                    remixedFromCoubId,
                    channelId,
                    preSelectedChannels,
                    true
                )
            ).show(fragmentManager, null)

            // The cast cannot fail here because the context already passed the FragmentActivity
            // check. Setting a listener again for the same key replaces the earlier one, and the
            // activity's lifecycle controls when results are delivered.
            fragmentManager.setFragmentResultListener(
                SELECTION_RESULT_REQUEST_KEY,
                context as LifecycleOwner
            ) { requestKey, bundle -> onChannelSelectionResult(coub, requestKey, bundle) }
        }
    }

    /**
     * Apply selection results into the view
     */
    private fun onChannelSelectionResult(coub: CoubVO, resultKey: String, resultBundle: Bundle) {
        // Results under other keys are ignored.
        when (resultKey) {
            SELECTION_RESULT_REQUEST_KEY -> {
                // Channels the coub was added to and removed from in the picker
                val selectedIds = resultBundle.getIntegerArrayList(SELECTED_LIST_KEY).orEmpty()
                selectedIds.forEach { coub.setRecoubedByChannel(it, true) }
                val unselectedIds = resultBundle.getIntegerArrayList(UNSELECTED_LIST_KEY).orEmpty()
                unselectedIds.forEach { coub.setRecoubedByChannel(it, false) }

                // Counters are redrawn only when the picker reported a change.
                val hasChangedSelection = selectedIds.isNotEmpty() || unselectedIds.isNotEmpty()
                if (hasChangedSelection) {
                    invalidateCounters()
                }
            }
            else -> return
        }
    }

    /**
     * Redraws the like, dislike, remix and repost counters from the CoubVO's current values, so
     * callers update the model first. Used after repost changes and after a failed repost.
     */
    fun invalidateCounters(reloadAnimation: Boolean = true) {
        val coub = coub ?: return
        // The view updates run in a coroutine started from the holder's scope.
        launch {
            likeImage.isSelected = coub.likedByMe
            likeCountLabel.isSelected = coub.likedByMe
            bindLikesCount(coub.getLikesCount())
            bindDislikesCount(coub.getDislikesCount())
            bindRemixesCount(coub.getRemixesCount())
            refreshCounters()
        }
    }

    private fun updateLikeCounters(state: LikeDislikeState) {
        val coub = coub ?: return
        launch {
            // Writing the state back into the model is what lets the next like or dislike click
            // compute its counts from the values shown.
            coub.likedByMe = state.likedByMe
            coub.dislikedByMe = state.dislikedByMe

            // For one's own coub, both buttons appear unselected and disabled, whatever flags the
            // state has.
            val myChannel = SessionManager.isMyChannel(coub)
            val liked = myChannel.not() && state.likedByMe
            val disliked = myChannel.not() && state.dislikedByMe
            likeImage.isSelected = liked
            likeCountLabel.isSelected = liked
            dislikeImage.isSelected = disliked
            dislikeCountLabel.isSelected = disliked

            bindLikesCount(state.likeCount)
            bindDislikesCount(count = state.dislikeCount)

            likeImage.setEnabledWithAlpha(myChannel.not(), true)
            dislikeImage.setEnabledWithAlpha(myChannel.not(), true)
        }
    }

    /**
     * A zero or negative count hides the label; formatCount turns zero into an empty string.
     */
    private fun bindLikesCount(count: Int) {
        likeCountLabel.isVisible = count > 0
        likeCountLabel.text = formatCount(count)
    }

    private fun bindDislikesCount(count: Int, disliked: Boolean = false) {
        dislikeCountLabel.isVisible = disliked && count > 0
        dislikeCountLabel.text = formatCount(count)
    }

    private fun bindRemixesCount(count: Int) {
        remixCountLabel.isVisible = count > 0
        remixCountLabel.text = formatCount(count)
    }

    private fun bindRecoubsCount(count: Int) {
        recoubCountLabel.isVisible = count > 0
        recoubCountLabel.text = formatCount(count)
    }

    private fun formatCount(count: Int): String {
        // Non-zero counts use the compact formatter.
        return if (count == 0) "" else FormatUtils.formatCompact(count.toLong())
    }

    private fun bindCommentsCount(coub: CoubVO) {
        // Unlike the other counters, zero is still formatted here, but the label is hidden when
        // the count is not positive.
        val count = coub.commentsCount
        commentCountLabel.isVisible = count > 0
        commentCountLabel.text = FormatUtils.formatCompact(count.toLong())
        // Tapping the comments icon opens the coub's own page by id.
        commentsImage.setOnClickListener { openCoubPage() }
    }

    private fun bindMusic(coub: CoubVO) {
        val musicTitle = FormatUtils.formatMusicTitle(coub.music)
        val listener = View.OnClickListener { openMusicPage() }
        // A blank music title hides the whole audio row, and the row and its label share one
        // listener.
        audioLayout.isVisible = !musicTitle.isBlank()
        audioLayout.setOnClickListener(listener)

        audioLabel.isSelected = true
        audioLabel.text = musicTitle
        audioLabel.setOnClickListener(listener)
    }

    private fun bindTitle(coub: CoubVO) {
        val originalCoub = coub.originalCoub
        // The translated title is used only when isTranslated is exactly true and a translation
        // exists; otherwise the plain title is used.
        val title = originalCoub.translatedTitle?.takeIf { originalCoub.isTranslated == true }
            ?: originalCoub.title
        // Strips U+2800 characters from both ends and then whitespace, so a title made only of
        // these is hidden.
        val emojisDecodedTitle = title.trim('\u2800').trim()
        titleTextView.isVisible = emojisDecodedTitle.isBlank().not()
        titleTextView.text = emojisDecodedTitle
    }

    private fun bindTranslationControls(coub: CoubVO) {
        // When isTranslated is null, returns false so the long press is not consumed. Otherwise it
        // flips the flag and redraws, for example false becomes true and the translated title is
        // shown.
        titleTextView.setOnLongClickListener {
            val translated = coub.isTranslated
            if (translated != null) {
                if (translated.not()) {
                    // Logged only when switching to the translation, with the device language as
                    // the type.
                    Analytics.logEvent("comment_translated", buildEventParams {
                        putString("type", Locale.getDefault().language)
                    })
                }
                coub.isTranslated = translated.not()
                bindTitle(coub)
                true
            } else {
                false
            }
        }
        // Replaces the info listener set in bind, so tapping the title opens coub.permalink.
        titleTextView.setOnClickListener {
            NavigationDelegate.requireInstance().openWebPage(titleTextView.context, coub.permalink)
        }
    }

    private fun onVideoClick() {
        // Passes the stored coub, which may be null if the last bind had no coub.
        videoClickListener?.invoke(coub)
    }

    private fun refreshCounters(reloadAnimation: Boolean = true) {
        val coub = coub ?: return
        launch {
            recoubImage.isSelected = coub.recoubedByMe
            recoubCountLabel.isSelected = coub.recoubedByMe
            bindRecoubsCount(coub.getRecoubsCount())

            val isReposted = coub.recoubedByMe
            // The repost animation plays only for a reposted coub when reloadAnimation is true;
            // bind passes false.
            if (isReposted && reloadAnimation) {
                player.animateRepost()
            }
        }
    }

    /**
     * The long-click lambda must return a Boolean, so each of these three helpers returns the
     * navigation call's Boolean as the consumed flag.
     */
    private fun onLikeLongClick(coub: CoubVO) =
        NavigationDelegate.requireInstance().canEditCoub(itemView.context, coub)

    private fun onRepostLongClick(coub: CoubVO) =
        NavigationDelegate.requireInstance().canDownloadCoub(itemView.context, coub)

    private fun onRemixLongClick(coub: CoubVO) =
        NavigationDelegate.requireInstance().canShareCoub(itemView.context, coub)

    /**
     * Adds the coub to bookmarks or removes it, updating the button right away
     * and reverting it if the request fails.
     */
    private fun toggleBookmark() {
        val context = itemView.context
        // Bookmarking uses the COMMON gate, not a dedicated action.
        if (!UserActionGate.canPerformAction(context, UserAction.COMMON)) return
        val coub = coub ?: return
        // Bookmarks address the original coub's id, not the recoub's.
        val coubId = coub.originalCoub.id
        // The call is chosen from the current flag: true removes, false adds.
        val request = if (coub.isBookmarked) {
            repository::removeFromBookmarks
        } else {
            repository::addToBookmarks
        }
        request.invoke(coubId)
                .doOnSubscribe {
                    // Flips the flag when the request is subscribed, before any reply, and shows
                    // the bookmarked popup only when adding.
                    coub.isBookmarked = !coub.isBookmarked
                    bookmarkImage.isSelected = coub.isBookmarked
                    if (coub.isBookmarked) {
                        Popup.showFromView(itemView, Popup.CoubBookmarked)
                    }
                }
                .subscribeBy(
                    onError = {
                        context.showToast(errorMessage)
                        coub.isBookmarked = !coub.isBookmarked
                        bookmarkImage.isSelected = coub.isBookmarked
                    },
                    onNext = {}
                ).addDisposable()
    }

    private fun shareCoub() {
        Analytics.logEvent("story_coub_share_touched")
        val coub = coub ?: return
        // Share and external-link both build the same link from the coub; one copies it to the
        // clipboard and the other passes it to openTag.
        val shareLink = ShareLinkFormatter(coub).toString()
        NavigationDelegate.requireInstance().copyToClipboard(itemView.context, shareLink, "story_coub")
    }

    private fun openExternalLink() {
        val coub = coub ?: return
        val shareLink = ShareLinkFormatter(coub).toString()
        NavigationDelegate.requireInstance().openTag(itemView.context, shareLink)
    }

    private fun showLikePrompt(context: Context) {
        val coub = coub ?: return
        // The rate prompt is skipped while the model marks the coub as liked.
        if (coub.likedByMe) return
        AppRater.promptRateIfDue(context)
    }

    companion object {
        /**
         * The request key under which the picker's result is read, and the bundle keys for the
         * selected and unselected channel id lists.
         */
        private const val SELECTION_RESULT_REQUEST_KEY = "selection_result_request_key"
        private const val SELECTED_LIST_KEY = "selected_id_list_request_key"
        private const val UNSELECTED_LIST_KEY = "unselected_id_list_request_key"
    }
}
