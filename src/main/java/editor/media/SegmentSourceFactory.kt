/*
 * Builds ExoPlayer media sources for editor segments and audio, clipping each file to its cut
 * range and looping the result. Segments that loop back or must play backwards are first turned
 * into reversed copies by the clip reverser, which writes to cache files and stores the resulting
 * path on the segment. The public builders run that conversion before creating the sources,
 * because building a source from a reversed copy reads that stored path. The builders wrap every
 * failure, including a failed reversal, in a Result.
 */
package editor.media

import android.content.Context
import android.net.Uri
import com.evnelor.android.editor.presentation.editor.AudioSegment
import com.evnelor.android.editor.presentation.editor.EditorState.EditSettings
import com.evnelor.android.editor.presentation.editor.Segment
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ClippingMediaSource
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import editor.cache.CacheFiles
import media.clip.ClipReverser
import java.util.concurrent.TimeUnit

class SegmentSourceFactory(
    context: Context,
    private val videoConverter: ClipReverser,
    private val cacheProvider: CacheFiles
) {
    /**
     * Built only on first use and then shared by every source this class creates.
     */
    private val dataSourceFactory = lazy {
        ProgressiveMediaSource.Factory(
            DefaultDataSource.Factory(context)
        )
    }

    /**
     * Plays only the edited start-to-end range and repeats it without end.
     */
    fun createAudioSource(audioSegment: AudioSegment): MediaSource =
        LoopingMediaSource(
            createClippedSource(
                audioSegment.path,
                audioSegment.getEditedStartMs(),
                audioSegment.getEditedEndMs()
            )
        )

    /**
     * The forward file is clipped to the segment's cut range, but the reversed copy is played from
     * 0 to the stored duration.
     */
    private fun createSegmentSource(
        segment: Segment,
        useReversed: Boolean,
        useEdited: Boolean
    ): MediaSource {
        val start: Long
        val end: Long

        // The reversed copy is played when exactly one of the segment's back loop and useReversed
        // holds.
        val path =
            if (segment.editSettings.isBackLoop && !useReversed || !segment.editSettings.isBackLoop && useReversed) {
                val duration = if (useEdited) segment.editedDuration else segment.savedDuration
                start = 0
                end = duration
                // A reversed path that is still null throws here, so conversion must come first.
                segment.reversedPath!!
            } else {
                val cutMs = if (useEdited) segment.editedMs else segment.savedMs
                start = cutMs.start
                end = cutMs.end
                segment.path
            }

        return createClippedSource(path, start, end)
    }

    /**
     * ClippingMediaSource takes microseconds, so a range of 2000 to 5000 ms becomes 2000000 to
     * 5000000.
     */
    private fun createClippedSource(path: String, start: Long, end: Long): MediaSource =
        ClippingMediaSource(
            dataSourceFactory.value.createMediaSource(MediaItem.fromUri(Uri.parse(path))),
            TimeUnit.MILLISECONDS.toMicros(start),
            TimeUnit.MILLISECONDS.toMicros(end)
        )

    /**
     * When reversed, the list order is also flipped, so the last segment plays first.
     */
    private fun createSegmentSources(
        segments: List<Segment>,
        reversed: Boolean
    ): List<MediaSource> =
        segments
            .map { segment -> createSegmentSource(segment, reversed, true) }
            .run { if (reversed) reversed() else this }

    /**
     * Every segment is converted before any source is built, and the concatenated result loops
     * endlessly.
     */
    suspend fun buildMediaSource(
        segments: List<Segment>,
        editSettings: EditSettings
    ): Result<MediaSource> = runCatching {
        convertAllSegments(segments, editSettings)
        val mediaSources = if (editSettings.isPingPong) {
            // Ping-pong plays forward and then backward; segments A and B give A, B, reversed B,
            // reversed A.
            createSegmentSources(segments, reversed = false) + createSegmentSources(segments, true)
        } else {
            createSegmentSources(
                segments,
                editSettings.isBackLoop
            )
        }
        LoopingMediaSource(ConcatenatingMediaSource(*mediaSources.toTypedArray()))
    }

    /**
     * Previews one segment with its saved cut rather than the edited one, played forwards unless
     * the segment loops back.
     */
    suspend fun buildSegmentSource(segment: Segment): Result<MediaSource> = runCatching {
        convertSegmentIfNeeded(segment, reversed = false, edited = false)
        LoopingMediaSource(createSegmentSource(segment, false, false))
    }

    /**
     * Gives the raw file without clipping or looping.
     */
    fun parseSegmentUri(segment: Segment): Result<MediaSource> = runCatching {
        dataSourceFactory.value.createMediaSource(MediaItem.fromUri(Uri.parse(segment.path)))
    }

    private suspend fun convertSegmentIfNeeded(
        segment: Segment,
        reversed: Boolean,
        edited: Boolean
    ) {
        // A reversed file is needed when the segment loops back or reversed playback is wanted, which covers
        // both cases that read reversedPath.
        if (!segment.editSettings.isBackLoop && !reversed) return
        // An existing reversed copy is reused as is, whichever cut range it was made from.
        if (segment.reversedPath != null) return

        val cutMs = if (edited) segment.editedMs else segment.savedMs
        val start = cutMs.start
        val end = cutMs.end
        val outputFile = cacheProvider.createReversedFile(segment.path)
        // getOrThrow lets a failed reversal propagate to the caller's runCatching.
        segment.reversedPath = videoConverter.reverseClip(segment.path, outputFile, start, end).getOrThrow()
    }

    private suspend fun convertAllSegments(
        segments: List<Segment>,
        editSettings: EditSettings
    ) {
        // Segments are converted one after another, each finishing before the next starts.
        segments
            .forEach { segment ->
                convertSegmentIfNeeded(
                    segment,
                    editSettings.isBackLoop || editSettings.isPingPong,
                    true
                )
            }
    }
}
