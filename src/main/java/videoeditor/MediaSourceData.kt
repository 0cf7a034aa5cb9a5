/*
 * Pairs an ExoPlayer media source with a string key, which defaults to a fresh random UUID per
 * instance.
 */
package videoeditor

import com.google.android.exoplayer2.source.MediaSource
import java.util.UUID

data class MediaSourceData(
    val mediaSource: MediaSource,
    val key: String = UUID.randomUUID().toString()
)
