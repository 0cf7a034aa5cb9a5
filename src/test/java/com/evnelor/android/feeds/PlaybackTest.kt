package com.evnelor.android.feeds

import android.app.Application
import android.net.Uri
import android.os.Looper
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
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * B9: the card's player (VideoPlayerController on ExoPlayer 2.19.1) asks its data source for the
 * item's video and audio, loops both and mutes them while sound is off; its media session mirrors
 * the player's state. Robolectric decodes no video, so the loads are held open (the players stay
 * buffering). Not checked here: play, pause and stop go through MediaControllerCompat's transport
 * controls, which Robolectric's MediaController shadow does not forward to the session.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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
}
