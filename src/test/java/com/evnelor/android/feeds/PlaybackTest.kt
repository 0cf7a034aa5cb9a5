package com.evnelor.android.feeds

import android.app.Application
import android.graphics.SurfaceTexture
import android.net.Uri
import android.os.Looper
import android.view.Surface
import android.view.TextureView
import androidx.test.core.app.ApplicationProvider
import app.evnelor.Coub
import app.evnelor.VideoPlayerController
import com.evnelor.core.model.feed.FeedEvent
import com.evnelor.core.repository.SmartFeedRepository
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import android.media.session.MediaController
import android.media.session.MediaSession
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The card's player (VideoPlayerController on ExoPlayer 2.19.1) asks its data source for the
 * item's video and audio, loops both and mutes them while sound is off; its media session mirrors
 * the player's state. Robolectric decodes no video, so the loads are held open (the players stay
 * buffering). Play, pause and stop go through MediaControllerCompat's transport controls, which
 * Robolectric's MediaController does not pass to the session: ForwardingTransportControls hands
 * them to the session's own callback binder, as the system's session service would.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ForwardingTransportControls::class])
class PlaybackTest {

    private val opened: MutableList<Uri> = Collections.synchronizedList(mutableListOf())
    private val gate = CountDownLatch(1)
    private val twoOpened = CountDownLatch(2)

    /** A source that records what it is asked for and holds the load open. */
    private inner class HeldSource : DataSource {
        private var uri: Uri? = null
        override fun addTransferListener(transferListener: TransferListener) {}
        override fun open(dataSpec: DataSpec): Long {
            uri = dataSpec.uri
            opened.add(dataSpec.uri)
            twoOpened.countDown()
            gate.await(20, TimeUnit.SECONDS)
            throw java.io.IOException("held source closed")
        }
        override fun read(buffer: ByteArray, offset: Int, length: Int): Int = -1
        override fun getUri(): Uri? = uri
        override fun close() {}
    }

    private val noEvents = object : SmartFeedRepository {
        override suspend fun sendEvent(
            coubId: String, event: FeedEvent, recommendationId: String, timestamp: Long, position: Int
        ): Result<Unit> = Result.success(Unit)
    }

    private fun <T> field(c: VideoPlayerController, name: String): T {
        val f = c.javaClass.getDeclaredField(name); f.isAccessible = true
        @Suppress("UNCHECKED_CAST") return f.get(c) as T
    }

    private fun idle() {
        repeat(5) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun cardPlayerLoadsBothTracksLoopsAndFollowsTheSoundSetting() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val controller = VideoPlayerController(context, DataSource.Factory { HeldSource() }, noEvents)
        assertFalse("nothing prepared yet", controller.isActive())

        controller.prepareMedia(Coub("42", "https://media.example/42/video.mp4", "https://media.example/42/audio.mp3"))
        controller.start(null, {}, null)
        idle()
        assertTrue("both tracks requested", twoOpened.await(10, TimeUnit.SECONDS))
        assertEquals(
            setOf("https://media.example/42/video.mp4", "https://media.example/42/audio.mp3"),
            opened.map { it.toString() }.toSet()
        )
        val video: Player = field(controller, "videoPlayer")
        val audio: Player = field(controller, "audioPlayer")
        assertEquals("loading", Player.STATE_BUFFERING, video.playbackState)
        assertEquals("the clip loops", Player.REPEAT_MODE_ALL, video.repeatMode)
        assertEquals("the sound loops with it", Player.REPEAT_MODE_ALL, audio.repeatMode)
        // The video session mirrors its player: loading and not yet told to play reads as paused.
        assertTrue(controller.isActive())
        assertFalse(controller.isPlaying)

        // Sound off (the session's default): both players muted.
        controller.applyVolume()
        assertEquals(0f, video.volume)
        assertEquals(0f, audio.volume)

        controller.stop()
        idle()
        gate.countDown()
    }

    @Test
    fun cardPlayerPlaysPausesAndStopsThroughItsSessions() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val controller = VideoPlayerController(context, DataSource.Factory { HeldSource() }, noEvents)
        ForwardingTransportControls.register(field(controller, "videoSession"))
        ForwardingTransportControls.register(field(controller, "audioSession"))
        val video: Player = field(controller, "videoPlayer")
        val audio: Player = field(controller, "audioPlayer")
        val videoSession: android.support.v4.media.session.MediaControllerCompat = field(controller, "videoController")

        controller.prepareMedia(Coub("7", "https://media.example/7/video.mp4", "https://media.example/7/audio.mp3"))
        // start() plays the video only; the sound waits for the first frame.
        controller.start(null, {}, null)
        idle()
        assertTrue("video told to play", video.playWhenReady)
        assertFalse("sound waits for the first frame", audio.playWhenReady)
        assertEquals(PlaybackStateCompat.STATE_BUFFERING, videoSession.playbackState.state)

        // The card scrolls partly away: both pause; a paused clip stays active.
        controller.pause()
        idle()
        assertFalse(video.playWhenReady)
        assertFalse(audio.playWhenReady)
        assertTrue(controller.isActive())

        // Back into view: both play.
        controller.play()
        idle()
        assertTrue(video.playWhenReady)
        assertTrue(audio.playWhenReady)

        // Gone: both players stop and let go of their media.
        controller.stop()
        idle()
        assertEquals(Player.STATE_IDLE, video.playbackState)
        assertEquals(Player.STATE_IDLE, audio.playbackState)
        assertFalse("a stopped clip is not active", controller.isActive())
        gate.countDown()
    }

    @Test
    fun aCardStartedAgainLetsGoOfItsFirstSurface() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val controller = VideoPlayerController(context, DataSource.Factory { HeldSource() }, noEvents)
        val texture = TextureView(context).apply { setSurfaceTexture(SurfaceTexture(0)) }
        controller.prepareMedia(Coub("9", "https://media.example/9/video.mp4", "https://media.example/9/audio.mp3"))
        controller.start(texture, {}, null)
        idle()
        val first: Surface = field(controller, "surface")

        // The card is started again without a stop in between: the first surface is released.
        controller.start(texture, {}, null)
        idle()
        assertFalse(first.isValid)
        assertTrue(field<Surface>(controller, "surface").isValid)

        controller.stop()
        idle()
        gate.countDown()
    }
}

/**
 * Hands a framework MediaController's play, pause and stop to its session's callback binder
 * (MediaSession.CallbackStub), the way the system's session service does on a device. Sessions
 * are found by their token among those registered by the test.
 */
@Implements(MediaController.TransportControls::class)
class ForwardingTransportControls {
    @RealObject
    private lateinit var real: MediaController.TransportControls

    companion object {
        val sessions: MutableList<MediaSession> = mutableListOf()

        fun register(compat: MediaSessionCompat) {
            sessions.add(compat.mediaSession as MediaSession)
        }
    }

    private fun send(method: String) {
        val outerField = MediaController.TransportControls::class.java.getDeclaredField("this\$0")
        outerField.isAccessible = true
        val controller = outerField.get(real) as MediaController
        val session = sessions.firstOrNull { it.sessionToken === controller.sessionToken }
            ?: sessions.firstOrNull { it.sessionToken == controller.sessionToken }
            ?: return
        val stubField = MediaSession::class.java.getDeclaredField("mCbStub")
        stubField.isAccessible = true
        val stub = stubField.get(session)
        stub.javaClass.getMethod(method, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            .invoke(stub, "com.evnelor.android", 0, 0)
    }

    @Implementation
    fun play() = send("onPlay")

    @Implementation
    fun pause() = send("onPause")

    @Implementation
    fun stop() = send("onStop")
}
