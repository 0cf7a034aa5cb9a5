/*
 * CoubCard is a feed card view that binds a CoubVO into its player header, title, badges, channel
 * counters, community tags, audio row, sensitive-content button and social controls. setCoub does
 * all the binding, and setCompactCoub sets the compact flag first so the title and tag sections
 * can pick compact or full mode. Playback callbacks and the player's sound listener all go through
 * scheduleControlsUpdate, which keeps one job in controlsJob. That job shows the overlay controls
 * at once, or hides them after a delay. hiddenControls records which views the hide step removed,
 * so the show step knows to bring them back.
 */
package com.evnelor.android.ui.coubCard

import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putString
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import bottomsheet.FragmentBottomSheet
import com.evnelor.android.R
import com.evnelor.android.wallet.presentation.common.NftCoubSelectionResult
import com.evnelor.core.model.CoubLifecycleType
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.ModerationState
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import app.ui.community.TagListAdapter
import coub.info.setCoubInfoLayout
import app.ui.animateGone
import app.ui.animateVisible
import app.ui.dpToPxInt
import app.ui.findFragmentActivity
import app.ui.setGone
import app.ui.showStringToast
import app.util.FormatUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.bottomsheets.CoubMoreDialog
import app.resources2.HorizontalSpaceDecoration
import app.resources2.NavigationDelegate
import wallet.nft.NftActionsSheet
import app.share.ShareLinkFormatter
import java.util.Locale

/**
 * Open card view built on CoubView; the base class inflates the layout named by layoutResId, which
 * is why the lazy lookups below can resolve.
 */
open class CoubCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    CoubView(context, attrs, defStyleAttr) {

    override val layoutResId: Int
        get() = R.layout.layout_new_coub_card

    /**
     * Each holder is looked up by findViewById on first access and cached from then on, so the
     * first access must happen after the layout is in place.
     */
    private val tagsGroupHolder by lazy { findViewById<View>(R.id.tagsGroup) }
    private val tagsRecyclerHolder by lazy { findViewById<RecyclerView>(R.id.tagsRecyclerView) }
    private val audioLayoutHolder by lazy { findViewById<View>(R.id.audioLayout) }
    private val audioLabelHolder by lazy { findViewById<TextView>(R.id.audioLabel) }
    private val sensitiveButtonHolder by lazy { findViewById<View>(R.id.sensitiveButton) }
    private val selectedBorderHolder by lazy { findViewById<View>(R.id.selectedBorderView) }

    private val featuredImageHolder by lazy { findViewById<ImageView>(R.id.coubFeatured) }
    private val coubOfDayImageHolder by lazy { findViewById<ImageView>(R.id.coubOfDay) }
    private val pinnedImageHolder by lazy { findViewById<ImageView>(R.id.coubPinned) }
    private val audioImageHolder by lazy { findViewById<ImageView>(R.id.audioImage) }

    private val channelUsersLabelHolder by lazy { findViewById<TextView>(R.id.channelUsersLabel) }
    private val channelViewsLabelHolder by lazy { findViewById<TextView>(R.id.channelViewsLabel) }
    private val infoLayoutHolder by lazy { findViewById<LinearLayout>(R.id.infoLayout) }
    private val topPlayerLabelsHolder by lazy { findViewById<LinearLayout>(R.id.topPlayerLabelsLayout) }
    private val titleHolder by lazy { findViewById<TextView>(R.id.titleTextView) }
    private val titleCompactHolder by lazy { findViewById<TextView>(R.id.titleCompactTextView) }
    private val headerLayoutHolder by lazy { findViewById<ViewGroup>(R.id.headerLayout) }
    private val statsLayoutHolder by lazy { findViewById<ViewGroup>(R.id.statsLayout) }

    /**
     * Exposes the tags container to callers while the lookup stays private.
     */
    val tagsGroup: View
        get() = tagsGroupHolder

    /**
     * Read by setCoub and setCoubTitle; only setCompactCoub changes it, so a direct setCoub call
     * keeps whatever mode was set last.
     */
    private var compact = false
    /**
     * At most one pending show or hide job exists, because each schedule cancels the previous one;
     * a hide still waiting out its delay is dropped if a show arrives.
     */
    private var controlsJob: Job? = null
    /**
     * True between playIfDone and pausePlayer; onVisibilityChanged uses it to decide whether
     * hiding is allowed.
     */
    private var attached = false
    /**
     * Views hidden by hideControls; showControls uses membership to restore them even when their
     * visibility is no longer INVISIBLE.
     */
    private val hiddenControls = mutableSetOf<View>()

    init {
        setGone(repostLabel)

        // The button may be absent, hence the nullable lookup. NFT coubs open NftActionsSheet and
        // need a non-blank contract URL; other coubs open CoubMoreDialog inside a
        // FragmentBottomSheet.
        findViewById<View?>(R.id.showMoreButton)?.setOnClickListener {
            val coub: CoubVO = coub ?: return@setOnClickListener
            Analytics.logEvent(viewName + "_moreDialog_touched")
            val activity = context.findFragmentActivity() ?: return@setOnClickListener
            val fragmentManager = activity.supportFragmentManager ?: return@setOnClickListener
            if (coub.isNft) {
                val shareLink = ShareLinkFormatter(coub).toString()
                // A null or blank contract URL makes the click do nothing after the analytics
                // event has already been logged.
                val nftContractUrl = coub.nftContractUrl?.takeIf { it.isNotBlank() }
                    ?: return@setOnClickListener
                NftActionsSheet.newInstance(shareLink, nftContractUrl, NftCoubSelectionResult.fromCoub(coub, context))
                    .show(fragmentManager, null)
            } else {
                FragmentBottomSheet()
                    .withFragment(CoubMoreDialog(coub, viewName, true))
                    .show(fragmentManager, null)
            }
        }

        // The sound listener's Boolean is passed through to onVisibilityChanged.
        player.setSoundListener { this.onVisibilityChanged(it) }
    }

    fun setCoubSelected(selected: Boolean) {
        selectedBorderHolder.visibility = if (selected) VISIBLE else GONE
    }

    /**
     * Hiding is scheduled only while playing and the flag is false; every other case shows the
     * controls. Example: on a paused card (attached false), a false flag still shows them.
     */
    fun onVisibilityChanged(isVisible: Boolean) {
        if (attached && !isVisible) {
            scheduleControlsUpdate(false)
        } else {
            scheduleControlsUpdate(true)
        }
    }

    override val viewName: String
        get() = "feed_coubCard"

    /**
     * compact is stored before setCoub so setCoubTitle and the tags group read the new mode. The
     * channel labels are hidden here in both modes, even though setCoub fills their text.
     */
    fun setCompactCoub(coub: CoubVO, compact: Boolean) {
        this.compact = compact
        statsLayoutHolder.visibility = if (compact) VISIBLE else GONE
        titleCompactHolder.visibility = if (compact) VISIBLE else GONE
        channelUsersLabelHolder.visibility = GONE
        channelViewsLabelHolder.visibility = GONE
        titleHolder.visibility = if (compact) GONE else VISIBLE

        tagsRecyclerHolder.visibility = if (compact) GONE else VISIBLE

        setCoub(coub)
    }

    /**
     * NFT coubs get every control disabled. Like and dislike are also blocked on the user's own
     * channel. Recoub stays enabled for logged-out users, while logged-in users need
     * SessionManager.canRecoub.
     */
    fun updateSocialControls() {
        val coub = coub ?: return
        val isMyChannel: Boolean = SessionManager.isMyChannel(coub)
        val isNft = coub.isNft
        socialControlsView?.apply {
            setBookmarkVisibility(!isNft)
            setDislikeVisibility(!isNft)
            setLikeState(!isMyChannel && !isNft, !isNft)
            setDislikeState(!isMyChannel && !isNft, !isNft)
            setCommentEnabled(!isNft)
            val canRecoub = !isNft && (!SessionManager.isUserLoggedIn || SessionManager.canRecoub(coub))
            setRecoubEnabled(canRecoub)
            setRemixEnabled(!isNft)
            avatar.isEnabled = !isNft
            author?.isEnabled = !isNft
            audioLabelHolder.isEnabled = !isNft
            audioLayoutHolder.isEnabled = !isNft
        }
    }

    private fun showControls() {
        // Animations start only from INVISIBLE or from views hidden by hideControls. A view already
        // VISIBLE, or GONE for other reasons, is left untouched, so repeated calls do not restart the animation.
        if (hiddenControls.remove(topPlayerLabelsHolder) || topPlayerLabelsHolder.visibility == View.INVISIBLE) {
            topPlayerLabelsHolder.animateVisible()
        }

        if (hiddenControls.remove(audioLayoutHolder) || audioLayoutHolder.visibility == View.INVISIBLE) {
            audioLayoutHolder.animateVisible()
        }

        if (hiddenControls.remove(player.soundButton) || player.soundButton.visibility == View.INVISIBLE) {
            player.soundButton.animateVisible()
        }
    }

    /**
     * Only views that are currently VISIBLE are hidden and recorded, so a view that was already
     * GONE is not brought back later by showControls.
     */
    private fun hideControls() {
        if (topPlayerLabelsHolder.visibility == View.VISIBLE) {
            hiddenControls.add(topPlayerLabelsHolder)
            topPlayerLabelsHolder.animateGone()
        }

        if (audioLayoutHolder.visibility == View.VISIBLE) {
            hiddenControls.add(audioLayoutHolder)
            audioLayoutHolder.animateGone()
        }

        if (player.soundButton.visibility == View.VISIBLE) {
            hiddenControls.add(player.soundButton)
            player.soundButton.animateGone()
        }
    }

    /**
     * Without a view tree lifecycle owner (for example when detached), nothing is scheduled and
     * the previous job is not cancelled. The show step runs immediately inside the coroutine; the
     * hide step waits first.
     */
    private fun scheduleControlsUpdate(showControls: Boolean) {
        this.findViewTreeLifecycleOwner()?.let { owner ->
            controlsJob?.cancel()
            controlsJob = owner.lifecycleScope.launch {
                if (showControls) {
                    showControls()
                } else {
                    // Controls stay on screen for a moment before they fade out
                    delay(1500)
                    hideControls()
                }
            }
        }
    }

    /**
     * Once playback starts, the card is marked as playing and the controls fade after the delay.
     */
    override fun playIfDone() {
        super.playIfDone()
        attached = true
        scheduleControlsUpdate(false)
    }

    /**
     * Pausing clears the playing mark and shows the controls again.
     */
    override fun pausePlayer() {
        super.pausePlayer()
        attached = false
        scheduleControlsUpdate(true)
    }

    /**
     * A null coub is ignored, and the previous binding stays on screen.
     */
    override fun setCoub(coub: CoubVO?) {
        if (coub == null) {
            return
        }
        super.setCoub(coub)
        setCoubTitle(coub)
        infoLayoutHolder.setCoubInfoLayout(coub)
        socialControlsView?.setShareVisibility(false)
        setCoubHeader(coub)
        // The pinned badge needs both the pinned flag and ownership of the coub.
        val isPinned = coub.pinned && CoubService.getInstance().isMyCoub(coub)

        featuredImageHolder.visibility = if (coub.isFeatured) VISIBLE else GONE
        coubOfDayImageHolder.visibility = if (coub.isCotd) VISIBLE else GONE
        pinnedImageHolder.visibility = if (isPinned) VISIBLE else GONE

        val channel = coub.originalChannel
        // A missing channel shows zero counts. The users label ends with a separator so the views
        // label reads as its continuation.
        channelUsersLabelHolder.text = FormatUtils.formatCount(channel?.followersCount ?: 0) + " • "
        channelViewsLabelHolder.text = FormatUtils.formatCount(channel?.viewsCount ?: 0)

        val community = coub.getCommunity()
        community?.let {
            // Removing one previous decoration before adding a new one keeps a rebound card at a
            // single spacing decoration instead of stacking them.
            if (tagsRecyclerHolder.itemDecorationCount > 0) {
                tagsRecyclerHolder.removeItemDecorationAt(0)
            }
            val itemDecoration = HorizontalSpaceDecoration(context.dpToPxInt(5))
            tagsRecyclerHolder.addItemDecoration(itemDecoration)
            // The first callback opens comments for the community id and permalink; the second
            // logs the tap and starts the profile intent for the tapped tag.
            tagsRecyclerHolder.adapter = TagListAdapter(
                context,
                community,
                coub.tags?.map { it.title } ?: emptyList(),
                {
                    NavigationDelegate.requireInstance().openCoubComments(context, community.id, community.permalink)
                },
                { tag ->
                    Analytics.logEvent(viewName + "_tag_touched")
                    val intent = NavigationDelegate.requireInstance().createProfileIntent(context, tag)
                    context.startActivity(intent)
                }
            )
        }

        // The sound button is shown only for coubs that report isDone.
        player.setSoundButtonVisibility(coub.isDone)
        // With no community, the old adapter is left in place but the group is hidden; compact
        // mode hides it as well.
        tagsGroup.visibility = if (coub.getCommunity() != null && !compact) VISIBLE else GONE

        // Audio and translation come from originalCoub, so a recoub shows the original's music and
        // title.
        setCoubAudio(coub.originalCoub)
        setTranslation(coub.originalCoub)

        val ageRestrictedByAdmin = coub.ageRestrictedByAdmin
        val ageRestricted = coub.ageRestricted
        val isRecoub = coub.isRecoub
        // Only the author of an age-restricted original coub sees the sensitive button
        sensitiveButtonHolder.visibility = if ((ageRestrictedByAdmin || ageRestricted) && coub.channel.id == SessionManager.currentUserId && !isRecoub) VISIBLE else GONE
        // An admin restriction takes priority over the user flag. For SENSITIVE, openIxbeRel is
        // called with true and false; confirmed or banned states use false and false; USER_APPEAL
        // opens privacy; any other state does nothing. A user-only restriction calls openIxbeRel
        // with false and true.
        sensitiveButtonHolder.setOnClickListener {
            if (ageRestrictedByAdmin) {
                when (coub.getModerationState()) {
                    ModerationState.SENSITIVE -> {
                        // The listener is registered before the screen opens and is tied to the
                        // activity, so an appeal result sent back moves the coub to USER_APPEAL.
                        sensitiveButtonHolder.context.findFragmentActivity()?.let { activity ->
                            activity.supportFragmentManager?.setFragmentResultListener("appeal_sensitive_result", activity) { _, _ -> coub.setModerationState(ModerationState.USER_APPEAL) }
                        }
                        NavigationDelegate.requireInstance().openIxbeRel(sensitiveButtonHolder.context, coub.id, true, false)
                    }
                    ModerationState.CONFIRMED_SENSITIVE, ModerationState.FOREVER_BANNED -> NavigationDelegate.requireInstance().openIxbeRel(sensitiveButtonHolder.context, coub.id, false, false)
                    ModerationState.USER_APPEAL -> NavigationDelegate.requireInstance().openPrivacy(sensitiveButtonHolder.context)
                    else -> {}
                }
            } else if (ageRestricted) {
                NavigationDelegate.requireInstance().openIxbeRel(sensitiveButtonHolder.context, coub.id, false, true)
            }
        }

        updateSocialControls()

        // The author and avatar lose their own clicks, so taps anywhere on the header go to
        // onAuthorTouched(false).
        author?.setOnClickListener(null)
        author?.isClickable = false
        avatar.setOnClickListener(null)
        avatar.isClickable = false
        headerLayoutHolder.setOnClickListener { onAuthorTouched(false) }
    }

    /**
     * Hidden for NFT coubs; for the user's own coub it is shown only once done. The bookmarked
     * state is pushed only when the bookmark is visible.
     */
    private fun setBookmarkIcon(coub: CoubVO) {
        val socialControls = socialControlsView ?: return
        val isBookmarkVisible = !coub.isNft && (!CoubService.getInstance().isMyCoub(coub) || coub.isDone)
        socialControls.setBookmarkVisibility(isBookmarkVisible)
        if (isBookmarkVisible) {
            socialControls.setBookmarked(coub.isBookmarked)
        }
    }

    /**
     * A blank music title hides the label and icon, but the audio layout keeps its click listener
     * that opens the music.
     */
    private fun setCoubAudio(coub: CoubVO) {
        val audioTitle = FormatUtils.formatMusicTitle(coub.music)
        val isAudioVisible = !audioTitle.isBlank()
        audioLabelHolder.isSelected = true
        audioLabelHolder.text = audioTitle
        audioLabelHolder.visibility = if (isAudioVisible) VISIBLE else GONE
        audioLayoutHolder.isSelected = true
        audioLayoutHolder.setOnClickListener { openMusic() }
        audioImageHolder.visibility = if (isAudioVisible) VISIBLE else GONE
    }

    /**
     * Until the lifecycle reaches DONE, the player is square; after that it uses the coub's aspect
     * ratio. For example, a ratio of 1.5 becomes the dimensionRatio string "1.5", and reassigning
     * layoutParams applies it.
     */
    private fun setCoubHeader(coub: CoubVO) {
        player.bindCoub(coub, false)

        val ratio = if (CoubLifecycleType.DONE != coub.lifecycleType) 1f else coub.dimensions.aspectRatio
        val params = player.getLayoutParams() as ConstraintLayout.LayoutParams
        params.dimensionRatio = ratio.toString()
        player.layoutParams = params

        viewsCount?.text = FormatUtils.formatCount(coub.getViewsCount())
        setBookmarkIcon(coub)
    }

    /**
     * Both title views share the same listeners. Long press toggles translation; a null
     * isTranslated returns false, so the press is not consumed. Analytics logs only when switching
     * to translated. A missing translation shows a toast but still toggles, and setCoubTitle then
     * falls back to the plain title. A tap opens the permalink.
     */
    private fun setTranslation(coub: CoubVO) {
        fun bindClickListeners(titleView: TextView) {
            titleView.setOnLongClickListener {
                val translated = coub.isTranslated ?: return@setOnLongClickListener false
                if (!translated) {
                    Analytics.logEvent("comment_translated", buildEventParams { putString("type", Locale.getDefault().language) })
                }
                if (coub.translatedTitle == null) {
                    titleView.context.showStringToast(R.string.alert_translation_unavailable)
                }
                coub.isTranslated = !translated
                setCoubTitle(coub)
                return@setOnLongClickListener true
            }
            titleView.setOnClickListener { NavigationDelegate.requireInstance().openWebPage(titleView.context, coub.permalink) }
        }
        bindClickListeners(titleHolder)
        bindClickListeners(titleCompactHolder)
    }

    /**
     * The translated title is used only when isTranslated is true and a translation exists.
     * Otherwise the plain title is used, and the non-null assertion throws if that is null too.
     * BRAILLE_BLANK characters are then trimmed from both ends, followed by whitespace.
     */
    private fun setCoubTitle(coub: CoubVO) {
        val originalCoub = coub.originalCoub
        val coubTitle: String = originalCoub.let {
            val translatedTitle = it.translatedTitle?.takeIf { originalCoub.isTranslated == true }
            (translatedTitle ?: it.title)!!
        }
        val titleText = coubTitle.trim(BRAILLE_BLANK).trim()

        // The full title shows when the text is non-blank and the card is not compact; the compact
        // title uses the opposite condition.
        title?.text = titleText
        title?.visibility = if (titleText.isNotBlank() && !compact) VISIBLE else GONE

        titleCompactHolder.text = titleText
        titleCompactHolder.visibility = if (titleText.isBlank() || !compact) GONE else VISIBLE
    }

    companion object {
        /**
         * Character trimmed from both ends of titles before display.
         */
        const val BRAILLE_BLANK: Char = '⠀'
    }
}
