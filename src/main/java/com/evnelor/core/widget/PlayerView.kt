/*
 * Shows one video item in a touch-driven player: a preview image first, then a texture the
 * external player draws into, with optional badges, caption, sound button and a lazily inflated
 * status curtain. Callers inject the cache loader and player with setLoaderAndPlayer before
 * bindCoub, which shows the preview, sets badges and starts preloading, and startPlayback, which
 * hands the texture to the player. The player's start callback swaps the preview for the texture,
 * cancels the delayed spinner and logs analytics. Every touch goes through a gesture detector that
 * reports hold, single tap and double tap to caller-supplied callbacks. A shared Job parents
 * coroutines launched in this view's context, and detaching cancels the preload and those
 * children.
 */
package com.evnelor.core.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewStub
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import app.analytics.Analytics
import app.analytics.EventParams
import app.evnelor.Coub
import app.evnelor.VideoCacheManager
import app.evnelor.VideoPlayerController
import app.resources2.Drawables
import app.resources2.LayoutIds
import app.resources2.StyleableResources
import app.resources2.ViewIds
import app.ui.isRawTouchInside
import app.ui.loadImage
import app.ui.makeVisible
import app.ui.setInvisible

import com.evnelor.core.background.CoroutineContextProvider
import com.evnelor.core.media.PlayerStatusCurtain
import com.evnelor.core.model.CoubMediaSourcesVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager

import animation.DampedOscillationInterpolator

import logging.Logger

import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import io.reactivex.rxkotlin.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Displays Coub on some surface
 *
 * ## showing Coub info initially (preview etc)
 * PlayerView.bindCoub
 *
 * ## showing loading progress
 * PlayerView.showCurtainPrimary / PlayerView.hideCurtain
 *
 * ## showing curtain with uploading progress
 * PlayerView.showCurtainSecondary
 * PlayerView.setUploadingProgress
 * PlayerView.hideCurtain
 *
 * ## showing error
 * PlayerView.setError
 *
 * ## player controls
 * PlayerView.startPlayback
 * PlayerView.stopPlayback
 * PlayerView.togglePause
 */
class PlayerView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ReactiveViewGroup(context, set, defStyleAttr),
    CoroutineContextProvider {
    /**
     * Never cancelled itself; onDetachedFromWindow only cancels its children, so the view keeps a
     * usable coroutine context after being attached again.
     */
    private val job = Job()

    override val mainContext: CoroutineContext = Dispatchers.Main

    override val ioContext: CoroutineContext = Dispatchers.IO

    override val coroutineContext: CoroutineContext
        get() = mainContext + job

    var trackListener: VideoPlayerController.TrackCountListener? = null
    var onStart: (() -> Unit)? = null
    var onStop: (() -> Unit)? = null
    /**
     * Both tap callbacks get the bound coub, which is null until bindCoub receives a non-null
     * value.
     */
    private var onSingleTap: ((CoubVO?) -> Unit)? = null
    private var onDoubleTap: ((CoubVO?) -> Unit)? = null

    private var onHoldChanged: ((hold: Boolean) -> Unit)? = null
    private val contentView: View = LayoutInflater.from(context)
        .inflate(LayoutIds.coub_player_curtain, this, false)
    private val textureView: TextureView
    private val coubOfDayIcon: View
    private val featuredIcon: View
    private val pinnedIcon: ImageView
    private val captionView: TextView
    private val statusStub: ViewStub
    val playerLabelsLayout: View
    private val progressBar: ProgressBar
    /**
     * Null until one of the curtain methods inflates the status stub through ensureCurtain.
     */
    internal var playerStatusCurtain: PlayerStatusCurtain? = null

    // when enabled, playback and cache status are drawn over the player
    private val debugMode = false

    /**
     * Sent unchanged as the "from" value of the player_started analytics event.
     */
    var timelineType: String = "indefinite"
    internal var coub: CoubVO? = null
    private var videoItem: Coub? = null
    /**
     * Both are lateinit: bindCoub, startPlayback and the sound subscription throw if
     * setLoaderAndPlayer has not been called first.
     */
    lateinit var coubLoader: VideoCacheManager
    lateinit var coubPlayer: VideoPlayerController
    val soundButton: ImageButton
    /**
     * Becomes true only inside the player's start callback, so stopPlayback does nothing until
     * playback has actually begun.
     */
    private var isPlaying: Boolean = false
    var isPaused: Boolean = true
        private set
    @Volatile
    private var isPlayFailed = false

    private var isLoadFailed = false

    private val likeView: View
    private val dislikeView: View
    private val repostView: View
    private var pulse: PulseAnimator? = null
    private val gestureDetector: GestureDetector
    /**
     * Job returned by preloadMedia, cancelled when playback starts, when it stops and when the
     * view detaches.
     */
    private var loadingCoub: Job? = null

    private var textPaint: Paint? = null
    val preview: ImageView

    init {
        textureView = contentView.findViewById(ViewIds.texture)
        coubOfDayIcon = contentView.findViewById(ViewIds.coub_of_day_icon)
        featuredIcon = contentView.findViewById(ViewIds.coub_featured)
        pinnedIcon = contentView.findViewById(ViewIds.coub_pinned)
        captionView = contentView.findViewById(ViewIds.captionView)
        statusStub = contentView.findViewById(ViewIds.playerStatusStub)
        playerLabelsLayout = contentView.findViewById(ViewIds.playerLabelsLayout)
        // The weak listener keeps the detector from holding a strong reference back to this view.
        gestureDetector = GestureDetector(context, WeakGestureListener(this))
        addView(contentView)
        progressBar = contentView.findViewById(ViewIds.loadingProgress)
        if (debugMode) {
            this.setWillNotDraw(false)
            textPaint = Paint().apply {
                textSize = 26f
                setShadowLayer(1f, 1f, 1f, Color.BLACK)
                color = Color.RED
            }
        }
        // These big reaction views may be absent from the layout; a detached placeholder View lets
        // the animate methods run without null checks.
        likeView = findViewById(ViewIds.likeHuge) ?: View(context)
        dislikeView = findViewById(ViewIds.dislikeHuge) ?: View(context)
        repostView = findViewById(ViewIds.repostHuge) ?: View(context)
        preview = contentView.findViewById(ViewIds.preview)
        soundButton = contentView.findViewById(ViewIds.soundButton)
        soundButton.setOnClickListener { toggleSound() }
        textureView.scaleX = 1.001f
        // Hides the texture and shows the preview until playback actually starts.
        resetPreview()
        val styleable = context.theme.obtainStyledAttributes(set,
            StyleableResources.PlayerView, 0, 0)
        val isSoundVisible = styleable
            .getBoolean(StyleableResources.PlayerView_isSoundVisible, true)
        // The attribute can remove the button entirely with GONE, while setSoundButtonVisibility
        // uses INVISIBLE so the button keeps its space.
        soundButton.visibility = if (isSoundVisible) View.VISIBLE else View.GONE
        styleable.recycle()
    }

    fun setOnSingleTapListener(action: (CoubVO?) -> Unit) {
        onSingleTap = action
    }

    fun setOnDoubleTapListener(action: (CoubVO?) -> Unit) {
        onDoubleTap = action
    }

    fun setOnHoldListener(isHolding: (Boolean) -> Unit) {
        onHoldChanged = isHolding
    }

    private var soundListener: ((visible: Boolean) -> Unit)? = null

    /** Told each time the sound button is shown or hidden. */
    fun setSoundListener(listener: (visible: Boolean) -> Unit) {
        soundListener = listener
    }

    fun setSoundButtonVisibility(visible: Boolean) {
        // The listener is told on every call, even when the visibility does not change.
        soundButton.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        soundListener?.invoke(visible)
    }

    /**
     * Binds coub to the view and starts preloading its media.
     */
    fun bindCoub(coub: CoubVO?, showBadges: Boolean = true) {
        // A null coub leaves any earlier binding, preview and preload in place.
        if (coub == null) return
        preview.loadImage(coub.previewUrl)
        this.coub = coub

        // Times the first read of mediaInfo and logs the cost; the value is read again just below
        // for the video item.
        val now = System.nanoTime()
        coub.mediaInfo
        val elapsed = System.nanoTime() - now
        Logger.instance.log("creating mediaInfo took $elapsed nanos (${TimeUnit.NANOSECONDS.toMillis(elapsed)} millis)")

        this.videoItem = coub.mediaInfo
        coubOfDayIcon.visibility = if (coub.isCotd && showBadges) View.VISIBLE else GONE
        featuredIcon.visibility = if (coub.isFeatured && showBadges) View.VISIBLE else GONE
        // The pinned badge appears only when badges are on, the coub is pinned and the service
        // says it belongs to the current user.
        pinnedIcon.visibility = if (coub.pinned && showBadges && CoubService.getInstance().isMyCoub(coub)) View.VISIBLE else GONE
        loadingCoub = coubLoader.preloadMedia(coub.mediaInfo)
    }

    fun setLoaderAndPlayer(coubLoader: VideoCacheManager,
                           coubPlayer: VideoPlayerController): PlayerView {
        this.coubLoader = coubLoader
        this.coubPlayer = coubPlayer
        return this
    }

    fun showCurtainPrimary() {
        ensureCurtain()
        playerStatusCurtain?.showProcessing()
    }

    fun showCurtainSecondary() {
        ensureCurtain()
        playerStatusCurtain?.showUploading()
    }

    fun showCurtainView() {
        ensureCurtain()
        makeVisible(playerStatusCurtain)
    }

    fun setUploadingProgress(progress: Float) {
        ensureCurtain()
        // The curtain's own progress bar takes the raw float as given; no range is enforced here.
        playerStatusCurtain?.progressBar?.progress = progress
    }

    fun setError(onClickListener: OnClickListener) {
        ensureCurtain()
        playerStatusCurtain?.setError(onClickListener)
    }

    fun hideCurtain() {
        // Before any show method runs the curtain has not been inflated, so there is nothing to
        // hide.
        setInvisible(playerStatusCurtain)
    }

    fun setCaption(text: CharSequence?) {
        captionView.text = text
        // Null, empty and whitespace-only text all hide the caption.
        if (text == null || text.isBlank()) {
            setInvisible(captionView)
        }
        else {
            makeVisible(captionView)
        }
    }


    private fun ensureCurtain() {
        if (playerStatusCurtain == null) {
            // The id is read before inflate because the stub removes itself from the hierarchy,
            // and the inflated view can then only be found by that id. The null check keeps the
            // stub from being inflated twice.
            val id = statusStub.inflatedId
            statusStub.inflate()
            playerStatusCurtain = findViewById<PlayerStatusCurtain>(id)
        }
    }

    /**
     * Starts playback of the bound coub.
     * Once playback begins the texture is revealed, the preview is hidden
     * and the start is tracked.
     */
    fun startPlayback() {
        Logger.instance.log("start")
        if (isPlaying) {
            return
        }
        // Without a bound coub there is nothing to play, so the call is silently ignored.
        val item = videoItem ?: return // no loaded video to display
        loadingCoub?.cancel()
        isPlayFailed = false
        // Playing stays false until the player's callback fires, so the view counts as stopped
        // while the media is still loading.
        isPlaying = false
        isPaused = true
        coubPlayer.prepareMedia(item)
        coubPlayer.start(textureView, {
            Logger.instance.log("playback started")
            // This reads the progressRunnable property, not the local declared below, so it
            // cancels the spinner task stored at the end of this method.
            removeCallbacks(progressRunnable)
            revealTexture()
            hideLoadingProgress()
            trackPlayerStart()
            isPlaying = true
            isPaused = false
            onStart?.invoke()
        }, trackListener)

        // progress will be shown after the timeout passed
        // if playback is started before, no progress will be shown
        val progressRunnable = Runnable {
            // After 1500 ms the spinner appears only if the player still reports that it is not
            // playing, so a quick start shows no spinner at all.
            if (!coubPlayer.isPlaying) {
                makeVisible(progressBar)
            }
        }
        postDelayed(progressRunnable, 1500)
        // Stored so the start callback can remove the pending task.
        this.progressRunnable = progressRunnable
    }

    private var progressRunnable: Runnable? = null

    /**
     * Stops playback and shows the preview again
     */
    fun stopPlayback() {
        Logger.instance.log("stop")
        // A stop before the start callback has fired returns early, so onStop is not called and
        // the player is not stopped here.
        if (!isPlaying) {
            return
        }
        onStop?.invoke()
        resetPreview()
        coubPlayer.stop()
        loadingCoub?.cancel()
        isPlaying = false
        isPaused = true
    }

    private fun trackPlayerStart() {
        // Launched in GlobalScope, so it is not a child of this view's job.
        GlobalScope.launch(computationContext) {
            coub?.let { coub ->
                val mediaSource = CoubMediaSourcesVO(coub)
                // The view-count update runs on its own; its result is ignored and failures only
                // go to error analytics.
                CoubService.getInstance().updateCoubViewsCount(coub.originalCoub.permalink)
                    .subscribeBy(
                        onError = { Analytics.logError("updateCoubViewsCount", it) },
                        onNext = {}
                    )

                // For each boolean trait the key itself carries the answer and the value is always
                // "true"; for example a coub with no audioUrl and null tags gets buildInSound=true
                // and noTags=true.
                Analytics.logEvent("player_started", EventParams.builder()
                    .putInt("coubId", coub.id)
                    .putString(if (mediaSource.hasVideoSource()) "withVideoSource" else "noVideoSource", "true")
                    .putString(if (mediaSource.hasAudioSource()) "withMusicSource" else "noMusicSource", "true")
                    .putString(if (coub.mediaInfo.audioUrl == null) "buildInSound" else "extSoundtrack", "true")
                    .putString(if ((coub.tags?.size ?: 0) > 0) "hasTags" else "noTags", "true")
                    .apply {
                        // The date is added only when the coub has a creation time and Analytics
                        // can format it.
                        coub.creationTime?.let { date ->
                            Analytics.formatDate(date.time)?.let { putString("date", it) }
                        }
                    }
                    .putString("from", timelineType)
                    .build())
            }
        }
    }

    fun togglePause() {
        Logger.instance.log("togglePause")
        // With no active player the call does nothing and the paused flag stays as it was.
        if (!coubPlayer.isActive()) {
            return
        }
        if (isPaused) {
            coubPlayer.play()
        }
        else {
            coubPlayer.pause()
        }
        isPaused = !isPaused
    }

    fun toggleSound() {
        SessionManager.toggleSound()
        // The label reflects the state after toggling.
        val label = if (SessionManager.isSoundOn) "player_sound_on_touched" else "player_sound_off_touched"
        Analytics.logEvent(label)
    }

    fun hideLoadingProgress() {
        setInvisible(progressBar)
    }

    /**
     * The super implementation is never called, so child views such as the sound button never
     * receive touches directly; taps on them are hit-tested in the gesture listener.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> onHoldChanged?.invoke(true)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> onHoldChanged?.invoke(false)
        }
        // Returning the detector's result here is why onDown must return true: a false on
        // ACTION_DOWN would stop the rest of the gesture from being delivered.
        return gestureDetector.onTouchEvent(ev)
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // debugMode is a constant, so textPaint is non-null exactly when this branch runs.
        if (debugMode && !isInEditMode) {
            var status = if (isPlayFailed) "PLAY FAILED!!!" else "ololo"
            status = if (isLoadFailed) {
                "LOADING FAILED!\n" + "SEE LOG FILE IN /sdcard/ FOR DETAILS"
            }
            else status
            val cacheSizeKb = coubLoader.getCacheSize() / 1024
            val free = 102400 - cacheSizeKb
            val diskStatus = "CACHE: " + free + " kb free, " + cacheSizeKb +
                    " kb taken, " + 102400 + " kb total"
            val text = videoItem?.coubId.toString() + ": " + status
            canvas.drawText(text, width / 3f, 50f, textPaint!!)
            canvas.drawText(diskStatus, width / 3f, 100f, textPaint!!)
        }
    }

    fun animateDislike() {
        // Only one pulse runs at a time; further like, dislike or repost requests are dropped
        // until the current pulse clears itself in run.
        if (pulse != null) return
        pulse = PulseAnimator(dislikeView).also { it.start() }
    }

    fun animateLike() {
        if (pulse != null) return
        pulse = PulseAnimator(likeView).also { it.start() }
    }

    fun animateRepost() {
        if (pulse != null) return
        pulse = PulseAnimator(repostView).also { it.start() }
    }

    /**
     * Pops the view up with a bounce, then fades it out and hides it.
     */
    private inner class PulseAnimator(private val view: View) : Runnable {
        fun start() {
            makeVisible(view)
            view.alpha = 1f
            val bounce = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 350
                addUpdateListener {
                    val floatValue = it.animatedValue as Float
                    view.scaleX = floatValue
                    view.scaleY = floatValue
                }
                interpolator = DampedOscillationInterpolator(10.0, 0.25)
                start()
            }
            val fadeOut = ValueAnimator.ofFloat(1f, 0f).apply {
                duration = 200
                // Timeline: the bounce runs 0–350 ms, the fade waits 250 ms after it and runs
                // 600–800 ms.
                startDelay = 250 + bounce.duration
                addUpdateListener {
                    val floatValue = it.animatedValue as Float
                    view.alpha = floatValue
                }
                start()
            }
            // 200 + 350 + 250 = 800 ms, exactly when the fade ends, then run hides the view and
            // frees the pulse slot.
            postDelayed(this, fadeOut.duration + bounce.duration + 250)
        }

        override fun run() {
            setInvisible(view)
            pulse = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Each attach subscribes again; the disposable is passed to addSubscription for the base
        // view group to manage.
        val disposable = SessionManager.observeSoundChanges().subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
            // Updates the icon and reapplies player volume on the main thread whenever the
            // session's sound setting changes.
            soundButton.setImageResource(if (it) Drawables.ic_new_sound_on else Drawables.ic_new_sound_off)
            coubPlayer.applyVolume()
        }
        disposable.addSubscription()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        loadingCoub?.cancel()
        // Cancels view tracking that has been launched and has not finished; the view's context
        // stays usable, so a card attached again still counts its views.
        coroutineContext.cancelChildren()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Every child is stretched to the player's own measured size at the top-left corner; the
        // curtain is skipped while it is still null.
        contentView.measureAndLayout()
        preview.measureAndLayout()
        playerStatusCurtain.measureAndLayout()
    }

    // stretches the view to the size of this player
    private fun View?.measureAndLayout() {
        if (this != null) {
            // Combining size and mode with a bitwise or gives an exact measure spec, since the
            // sizes fit below the mode bits.
            measure(this@PlayerView.measuredWidth or View.MeasureSpec.EXACTLY,
                View.MeasureSpec.EXACTLY or this@PlayerView.measuredHeight)
            layout(0, 0, measuredWidth, measuredHeight)
        }
    }

    private fun resetPreview() {
        textureView.alpha = 0f
        makeVisible(preview)
    }

    private fun revealTexture() {
        textureView.alpha = 1f
        // Hiding the preview is posted to the next frame, after the texture has been made opaque.
        post { setInvisible(preview) }
    }

    /**
     * Holds the player weakly so the gesture detector doesn't keep it alive.
     */
    class WeakGestureListener(view: PlayerView) :
        GestureDetector.SimpleOnGestureListener() {
        private val viewRef: WeakReference<PlayerView> = WeakReference(view)

        override fun onDoubleTap(e: MotionEvent): Boolean =
            viewRef.get()?.let { v -> v.onDoubleTap?.invoke(v.coub); true } ?: false

        override fun onSingleTapConfirmed(e: MotionEvent) =
            viewRef.get()?.let { v ->
                val statusCurtain: PlayerStatusCurtain? = v.playerStatusCurtain
                // A hidden curtain or one not yet inflated counts as not visible.
                val isCurtainVisible = statusCurtain != null && statusCurtain.visibility == View.VISIBLE
                val isIconTouched = statusCurtain?.iconView?.let { it.isRawTouchInside(e) } == true
                val isSoundIcon = v.soundButton.isRawTouchInside(e)
                // The sound button is tested first, but only when no curtain covers it; a hit
                // toggles sound and the caller's tap callback is skipped.
                if (!isCurtainVisible && isSoundIcon) {
                    v.toggleSound()
                    return@let true
                }
                // A tap on the visible curtain's icon is consumed here, without calling the view's
                // tap callback.
                if (isCurtainVisible && isIconTouched) {
                    return@let true
                }

                // Any other tap goes to the single-tap callback; every branch reports the tap
                // handled while the view is still alive, and false is returned once it has been
                // collected.
                v.onSingleTap?.let { cb -> cb.invoke(v.coub) }
                return@let true
            } ?: false

        override fun onDown(e: MotionEvent): Boolean {
            return true
        }
    }
}
