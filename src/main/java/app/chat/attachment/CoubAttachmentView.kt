/*
 * Shows a linked video attachment in chat, with like, repost and share controls.
 * `loadFromAttachment` filters and sizes the attachment, then fetches the video through
 * `CoubRepository`; `setCoub` binds the result to the player and the counters. `coubLoaded` and
 * `playRequested` work as a handshake, so a play request made before loading finishes is held and
 * started once the video arrives. `requestedPermalink` drops responses for anything other than the
 * latest request. Likes and reposts change local state at once and flip back if the request fails.
 */
package app.chat.attachment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import app.feed3.FeedMode
import app.lists.model.ItemTypeProvider
import app.resources2.ColorIds
import app.resources2.NavigationDelegate
import app.ui.community.CoubActionListener
import app.ui.findFragmentActivity
import app.ui.getThemeColor
import app.ui.setOnClickCoroutine
import app.ui.tintCompoundDrawables
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.Permalink
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.service.SessionManager
import com.evnelor.core.widget.PlayerView
import com.evnelor.messenger.viewObjects.AttachmentViewObject
import com.evnelor.messenger.viewObjects.ImageModel
import com.google.android.material.card.MaterialCardView
import io.reactivex.rxkotlin.subscribeBy
import javax.inject.Inject
import resources.Id
import resources.Layout2
import melvonia.MelvoNiaBottomSheet

class CoubAttachmentView(context: Context) : CoubAttachmentBase(context),
    CoubActionListener {

    @Inject
    lateinit var coubRepository: CoubRepository

    @Inject
    lateinit var coubPlayer: VideoPlayerController

    @Inject
    lateinit var coubLoader: VideoCacheManager

    /**
     * Set true only in `setCoub` and reset by `loadFromAttachment`; `playWhenReady` uses it to
     * choose between playing now and deferring.
     */
    private var coubLoaded = false
    private var coub: CoubVO? = null
    /**
     * Holds a play request made before loading finished; `setCoub` consumes it and `pausePlayer`
     * clears it.
     */
    private var playRequested = false
    /**
     * Reset to null on every bind, so an in-flight response from an earlier bind is ignored even
     * when the new attachment is filtered out.
     */
    private var requestedPermalink: String? = null
    private val playerView: PlayerView
    private val playerLayout: MaterialCardView
    private val likeButton: TextView
    private val repostButton: TextView
    private val shareButton: View
    private val socialControls: View
    private var aspectRatio: Float = 1f

    init {
        // Inflated with attachToRoot false and then added by hand, so the inflated root becomes
        // this view's single child.
        val view = LayoutInflater.from(context).inflate(Layout2.layout_coub_attachment, this, false)
        addView(view)
        playerView = view.findViewById<PlayerView>(Id.player).setLoaderAndPlayer(coubLoader, coubPlayer)
        playerLayout = view.findViewById(Id.playerLayout)
        likeButton = view.findViewById(Id.likeButton)
        repostButton = view.findViewById(Id.repostButton)
        shareButton = view.findViewById(Id.shareButton)
        socialControls = view.findViewById(Id.socialControls)

        likeButton.setOnClickCoroutine {
            sendLike()
        }

        shareButton.setOnClickCoroutine {
            val coubVo = coub ?: return@setOnClickCoroutine
            NavigationDelegate.requireInstance().shareExternal(context, coubVo, "coubAttachment")
        }

        repostButton.setOnClickCoroutine {
            val channels = SessionManager.currentSession.value?.channels
            // One channel reposts at once, two or more open the channel picker, and a null or
            // empty channel list does nothing.
            when (channels?.size) {
                1 -> sendRecoub()
                in 2..Int.MAX_VALUE -> showMelvoNiaDialog(context)
            }
        }
        playerView.setOnSingleTapListener { coub ->
            NavigationDelegate.requireInstance().showCoubShareDialog(context, coub, FeedMode.FULLSCREEN)
        }
        playerView.setOnDoubleTapListener { sendLike() }
        aspectRatio = 1f
    }

    override fun bind(model: ItemTypeProvider) {
        loadFromAttachment(model as AttachmentViewObject)
    }

    override fun onStateChanged(visible: Boolean) {
        refreshCounters()
    }

    /**
     * Optimistic update: the request asks for the opposite of `likedByMe`, and the flag is flipped
     * locally right after subscribing. An error or a non-ok response flips it back. For example,
     * false is sent as true and shown as liked; a failed response restores false.
     */
    private fun sendLike() {
        val coubVo = coub ?: return
        // This uses `lastSession`, unlike the repost path; with no current channel, neither a
        // request nor a local change happens.
        val currentChannelId = SessionManager.lastSession?.currentChannel?.id ?: return
        coubRepository.likeCoub(coubVo, !coubVo.likedByMe, currentChannelId, "chat")
            .subscribeBy(
                onError = { setOrUnsetLike(coubVo) },
                onNext = {
                    if (!it.isOk) {
                        setOrUnsetLike(coubVo)
                    }
                },
            )
        setOrUnsetLike(coubVo)
    }

    private fun setCoub(coub: CoubVO) {
        this.coub = coub
        playerView.bindCoub(coub)
        playerView.setSoundButtonVisibility(true)
        likeButton.text = coub.getLikesCount().toString()
        repostButton.text = coub.getRecoubsCount().toString()
        refreshCounters()
        coubLoaded = true
        if (playRequested) {
            playWhenReady()
        }
        // Hidden only when `SessionManager.areControlsVisible` is false.
        socialControls.visibility =
            if (SessionManager.areControlsVisible.not()) View.GONE else View.VISIBLE
    }

    private fun setOrUnsetLike(coub: CoubVO) {
        coub.likedByMe = coub.likedByMe.not()
        refreshCounters()
    }

    /**
     * Marks every selected channel as reposted and every unselected one as not, then redraws. A
     * missing list in the bundle counts as empty.
     */
    private fun onSelectionResult(coub: CoubVO, requestKey: String, bundle: Bundle) {
        val selected =
            bundle.getIntegerArrayList("selected_id_list_request_key") ?: emptyList<Int>()
        selected.forEach { channelId ->
            coub.setRecoubedByChannel(channelId, true)
        }

        val unselected =
            bundle.getIntegerArrayList("unselected_id_list_request_key") ?: emptyList<Int>()
        unselected.forEach { channelId ->
            coub.setRecoubedByChannel(channelId, false)
        }

        refreshCounters()
    }

    /**
     * Tints the compound drawables blue when `flag` is true and with the theme's primary text
     * colour otherwise.
     */
    fun tintCountText(flag: Boolean, view: TextView) {
        val colorInt = if (flag) {
            ContextCompat.getColor(context, ColorIds.blue)
        } else {
            context.getThemeColor(android.R.attr.textColorPrimary)
        }

        view.tintCompoundDrawables(colorInt)
    }

    fun loadFromAttachment(attachmentVO: AttachmentViewObject) {
        coubLoaded = false
        requestedPermalink = null

        val url = attachmentVO.url ?: return
        // Only URLs containing "video.example" are loaded. Other attachments leave the view without a
        // coub.
        if (url.contains("video.example").not()) return
        // Without image metadata nothing is sized or loaded.
        val image = attachmentVO.image ?: return
        applyImageAspectRatio(image)
        loadCoub(Permalink(url))
    }

    fun loadCoub(permalink: Permalink) {
        val requested = permalink.toString()
        requestedPermalink = requested
        // Errors are swallowed. After binding A and then B, A's late response finds
        // `requestedPermalink` equal to B and is dropped.
        coubRepository.getCoub(requested).subscribeBy(
            onError = { },
            onNext = { coub ->
                if (requestedPermalink == requested) {
                    setCoub(coub)
                }
            }
        )
    }

    /**
     * Same optimistic pattern as likes, based on `currentSession.value`. The local toggle happens
     * after subscribing, and only an error undoes it; the response value itself is ignored.
     */
    private fun sendRecoub() {
        val coubVo = coub ?: return
        val currentChannelId = SessionManager.currentSession.value?.currentChannel?.id ?: return
        val recoub = !coubVo.recoubedByMe
        coubRepository.recoubCoub(coubVo.id, coubVo.originalCoub.id, currentChannelId, recoub)
            .subscribeBy(
                onError = { toggleRecoub(coubVo) },
                onNext = {},
            )
        toggleRecoub(coubVo)
    }

    /**
     * A missing width or height counts as 1. For example, 1280×720 gives 1.7777778, which is
     * written into the player card's `dimensionRatio` as that string.
     */
    fun applyImageAspectRatio(image: ImageModel) {
        val width = image.width?.toFloat() ?: 1f
        aspectRatio = width / (image.height?.toFloat() ?: 1f)
        val layoutParams = playerLayout.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.dimensionRatio = aspectRatio.toString()
    }

    private fun showMelvoNiaDialog(context: Context) {
        // Returns silently when there is no session, no loaded video, or no `FragmentActivity`
        // behind the context.
        val session = SessionManager.lastSession ?: return
        val coubVo = coub ?: return
        val activity = context.findFragmentActivity() ?: return
        val requestKey = "selection_result_request_key"
        MelvoNiaBottomSheet.newInstance(
            action = MelvoNiaAction.Recoub(
                coubId = coubVo.id,
                originalCoubId = coubVo.originalCoub.id,
                originalChannelId = coubVo.originalChannel?.id,
                channelIds = session.channels.filter { channel ->
                    coubVo.isRecoubedByChannel(channel.id)
                }.map { it.id },
                enabled = true,
            ),
        ).show(activity.supportFragmentManager, null)

        // Results posted under `requestKey` on the activity's fragment manager reach
        // `onSelectionResult`. Registering again with the same key replaces the earlier listener,
        // and delivery follows the activity's lifecycle.
        activity.supportFragmentManager.setFragmentResultListener(
            requestKey,
            activity,
        ) { _, bundle ->
            onSelectionResult(coubVo, requestKey, bundle)
        }
    }

    /**
     * Plays right away if loaded; otherwise remembers the request for `setCoub`.
     */
    fun playWhenReady() {
        if (coubLoaded) {
            playerView.startPlayback()
            playRequested = false
        } else {
            playRequested = true
        }
    }

    /**
     * Clearing the pending request keeps a load that finishes later from starting playback.
     */
    fun pausePlayer() {
        playRequested = false
        playerView.stopPlayback()
    }

    /**
     * Flips the current channel's repost flag to the opposite of `recoubedByMe`, so calling it
     * twice restores the state. It does nothing without a current channel.
     */
    private fun toggleRecoub(coub: CoubVO) {
        val currentChannelId = SessionManager.currentSession.value?.currentChannel?.id ?: return
        coub.setRecoubedByChannel(
            currentChannelId,
            coub.recoubedByMe.not(),
        )
        refreshCounters()
    }

    /**
     * With no video bound, both buttons take the untinted colour and show empty text.
     */
    fun refreshCounters() {
        tintCountText(coub?.likedByMe ?: false, likeButton)
        likeButton.text = coub?.getLikesCount()?.toString()
        tintCountText(coub?.recoubedByMe ?: false, repostButton)
        repostButton.text = coub?.getRecoubsCount()?.toString()
    }
}
