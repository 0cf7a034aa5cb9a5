/*
 * Plays a clip as separate video and audio streams on two ExoPlayer instances, each wrapped in its
 * own media session whose controller issues play, pause and stop. prepareMedia loads both sources
 * as loops. start binds the video player to a TextureView surface and starts only the video. The
 * first onSurfaceTextureUpdated after that starts the audio, runs the caller's callback once and
 * applies the volume. As the view's SurfaceTextureListener, the controller rebuilds or drops its
 * Surface as the texture comes and goes, and stop unbinds everything.
 */
package app.evnelor

import app.analytics.Analytics
import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.Surface
import android.view.TextureView
import com.evnelor.core.repository.SmartFeedRepository
import com.evnelor.core.service.SessionManager
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import logging.Logger
import java.util.concurrent.atomic.AtomicInteger

class VideoPlayerController(
    context: Context,
    private val dataSourceFactory: DataSource.Factory,
    private val smartFeedRepository: SmartFeedRepository
) : TextureView.SurfaceTextureListener {
    private val trackSelector: DefaultTrackSelector
    private val audioPlayer: SimpleExoPlayer
    private val videoPlayer: SimpleExoPlayer

    private val videoSession: MediaSessionCompat
    private val videoSessionConnector: MediaSessionConnector
    private val audioSession: MediaSessionCompat
    private val audioSessionConnector: MediaSessionConnector

    private val videoController: MediaControllerCompat
    private val audioController: MediaControllerCompat

    /**
     * Counts onTracksChanged events on the video player only, because the analytics listener is
     * attached there. start and stop both reset it to 0.
     */
    private var trackChangeCount: AtomicInteger = AtomicInteger(0)
    private var listener: TrackCountListener? = null

    private val trackCounterListener = object : AnalyticsListener {
        override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
            // The first change after start reports 1, the next 2, and so on.
            if (trackChangeCount.incrementAndGet() > 0) {
                listener?.onTrackCountChanged(trackChangeCount.get())
            }
        }
    }

    /**
     * The surface is owned here: every path that replaces or drops it first detaches it from the
     * video player and then releases it.
     */
    private var surface: Surface? = null
    private var textureView: TextureView? = null
    /**
     * Set by start and cleared by the first texture update, so audio is started at most once for
     * each call to start.
     */
    private var awaitingFirstFrame = false
    private var surfaceUpdateCallback: (() -> Unit)? = null

    /**
     * This is the percentage of the video played, truncated by toInt: for example, 1500 ms of a
     * 6000 ms duration gives 25.
     */
    val currentProgress get() = (videoPlayer.currentPosition.toDouble() / videoPlayer.duration * 100).toInt()

    fun isActive(): Boolean {
        // Only the video session's state is read; the audio session does not affect the result.
        val state = videoController.playbackState.state
        return state == PlaybackStateCompat.STATE_PAUSED
                || state == PlaybackStateCompat.STATE_PLAYING
    }

    val isPlaying: Boolean
        get() = videoController.playbackState.state == PlaybackStateCompat.STATE_PLAYING

    init {
        trackSelector = DefaultTrackSelector(context)
        // Both players share the same track selector.
        audioPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()
        videoPlayer = SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector).build()

        videoSession = MediaSessionCompat(context, "LoopaVideoSession")
        videoSessionConnector = MediaSessionConnector(videoSession)
        audioSession = MediaSessionCompat(context, "LoopaAudioSession")
        audioSessionConnector = MediaSessionConnector(audioSession)
        // Commands sent through these controllers' transport controls reach the players through
        // the connectors bound below.
        videoController = MediaControllerCompat(context, videoSession)
        audioController = MediaControllerCompat(context, audioSession)


        audioPlayer.let { audioPlayer ->
            videoPlayer.let { videoPlayer ->
                var playerListener = object : Player.Listener {
                    // One listener instance serves both players, so a logged error does not show
                    // which stream failed.
                    override fun onPlayerError(error: PlaybackException) {
                        Analytics.logEvent("PlaybackException", (error.cause).toString())
                        Logger.instance.logError(error)
                    }
                }
                videoPlayer.addListener(playerListener)
                audioPlayer.addListener(playerListener)

                videoSessionConnector.setPlayer(videoPlayer)
                audioSessionConnector.setPlayer(audioPlayer)
            }
        }
    }

    fun pause() {
        Logger.instance.log("pause")
        audioController.transportControls.pause()
        videoController.transportControls.pause()
    }

    /**
     * Resumes both streams at once, without the wait for a new frame that start uses.
     */
    fun play() {
        Logger.instance.log("play")
        audioController.transportControls.play()
        videoController.transportControls.play()
    }

    fun applyVolume() {
        // Muting only sets both volumes to 0; playback continues.
        if (SessionManager.isSoundOn) {
            videoPlayer.volume = 1f
            audioPlayer.volume = 1f
        } else {
            videoPlayer.volume = 0f
            audioPlayer.volume = 0f
        }
    }

    fun prepareMedia(mediaInfo: Coub) {
        Logger.instance.log("setLoopaMedia: $mediaInfo")
        prepareSource(videoPlayer, mediaInfo.videoUrl)
        prepareSource(audioPlayer, mediaInfo.audioUrl)
    }

    interface TrackCountListener {
        fun onTrackCountChanged(count: Int)
    }

    /**
     * Each call replaces the player's source and prepares it. REPEAT_MODE_ALL loops the single
     * item, so video and audio each loop on their own length.
     */
    fun prepareSource(player: SimpleExoPlayer, url: String) {
        player.setMediaSource(
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(
                MediaItem.fromUri(Uri.parse(url))
            )
        )
        player.prepare()
        player.repeatMode = Player.REPEAT_MODE_ALL
    }

    fun start(
        textureView: TextureView?,
        onSurfaceTextureUpdate: (() -> Unit),
        listener: TrackCountListener?
    ) {
        Logger.instance.log("start")
        // Removing before adding keeps the counter registered at most once when start is called
        // repeatedly.
        videoPlayer.removeAnalyticsListener(trackCounterListener)
        trackChangeCount.set(0)

        awaitingFirstFrame = true
        // Detaches from the previous view so its texture callbacks no longer reach this
        // controller.
        this.textureView?.surfaceTextureListener = null
        this.textureView = textureView
        // The player lets go of the old surface before it is released, so it never renders into a
        // released one.
        videoPlayer.setVideoSurface(null)
        surface?.release()
        surface = null
        textureView?.let {
            it.surfaceTextureListener = this
            // An already available texture fires no onSurfaceTextureAvailable, so the surface is
            // built here. Otherwise it stays null until that callback arrives.
            if (it.isAvailable) {
                surface = Surface(it.surfaceTexture)
            }
        }
        videoPlayer.setVideoSurface(surface)
        videoPlayer.addAnalyticsListener(trackCounterListener)

        surfaceUpdateCallback = onSurfaceTextureUpdate
        this.listener = listener

        // Only the video starts here; audio waits for the first updated frame.
        videoController.transportControls.play()
    }

    fun stop() {
        Logger.instance.log("stop")
        audioController.transportControls.stop()
        videoController.transportControls.stop()
        // Mirrors the teardown in start without binding a new view, so a later start begins with
        // no surface, listener or count.
        videoPlayer.setVideoSurface(null)
        surface?.release()
        surface = null
        textureView?.surfaceTextureListener = null
        textureView = null
        videoPlayer.removeAnalyticsListener(trackCounterListener)
        listener = null
        trackChangeCount.set(0)
    }

    override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        Logger.instance.log("surface texture is now available")
        // The player is detached before the old surface is released, as in start.
        videoPlayer.setVideoSurface(null)
        surface?.release()
        surface = Surface(surfaceTexture)
        videoPlayer.setVideoSurface(surface)
    }

    override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
        // no-op
    }

    override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
        videoPlayer.setVideoSurface(null)
        surface?.release()
        surface = null
        // Returning true lets the view release the texture itself; the Surface built on it was
        // already released above.
        return true
    }

    override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {
        // The view calls this for every frame; the flag limits the work to the first frame after
        // start.
        if (awaitingFirstFrame) {
            Logger.instance.log("rendered first frame, time to start audio")
            awaitingFirstFrame = false
            audioController.transportControls.play()
            surfaceUpdateCallback?.invoke()
            surfaceUpdateCallback = null
            applyVolume()
        }
    }
}
