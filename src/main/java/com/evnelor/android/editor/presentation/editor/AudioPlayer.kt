/*
 * Wraps a lazily built ExoPlayer and follows a lifecycle as an observer: it pauses on ON_PAUSE,
 * resumes on ON_RESUME only if asked to, and releases the player on ON_DESTROY. The shouldResume
 * flag separates a deliberate stop from a lifecycle pause. setTrackWithSpeed loads a segment's
 * source, and play then prepares it and starts playback.
 */
package com.evnelor.android.editor.presentation.editor

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import editor.media.SegmentSourceFactory
import com.google.android.exoplayer2.ExoPlayer

class AudioPlayer(
    private val context: Context,
    private val mediaSourceFactory: SegmentSourceFactory
) : LifecycleEventObserver {
    /**
     * Set by play and cleared by stopPlayback, while pause leaves it as it is, so only playback
     * that was started and not stopped comes back on ON_RESUME.
     */
    private var shouldResume: Boolean = false

    /**
     * Reading this builds the player if it does not exist yet.
     */
    val position get() = player.currentPosition

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> resumeIfNeeded()
            Lifecycle.Event.ON_PAUSE -> pause()
            Lifecycle.Event.ON_DESTROY -> player.release()
            else -> Unit
        }
    }

    fun stopPlayback() {
        player.playWhenReady = false
        shouldResume = false
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun play() {
        // A player stays idle after setMediaSource until prepared; prepared already, this does nothing.
        player.prepare()
        player.playWhenReady = true
        shouldResume = true
    }

    fun resumeIfNeeded() {
        if (shouldResume) {
            player.playWhenReady = true
        }
    }

    val player: ExoPlayer by lazy {
        ExoPlayer.Builder(context).build()
    }

    fun setTrackWithSpeed(segment: AudioSegment?, speed: Float?) {
        if (segment == null) {
            // A null segment keeps the previous media source loaded but makes it silent.
            mute()
        } else {
            player.setMediaSource(mediaSourceFactory.createAudioSource(segment))
            if (speed != null) {
                // The speed is multiplied by the segment's volume and used as the player volume,
                // so 0.5 × 0.8 gives 0.4. When speed is null, the volume is left unchanged.
                val combinedSpeed = speed * segment.editSettings.volume
                setVolume(combinedSpeed)
            }
        }
    }

    fun seekToStart() {
        player.seekTo(0)
    }

    fun setVolume(volume: Float) {
        player.volume = volume
    }

    fun mute() {
        player.volume = 0f
    }
}
