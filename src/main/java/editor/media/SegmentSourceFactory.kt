package editor.media

import android.content.Context
import android.net.Uri
import com.evnelor.android.editor.presentation.editor.AudioSegment
import com.evnelor.android.editor.presentation.editor.EditorState.EditSettings
import com.evnelor.android.editor.presentation.editor.Segment
import com.evnelor.android.exoplayer2.source.ClippingMediaSource
import com.evnelor.android.exoplayer2.source.MediaSource
import com.evnelor.android.exoplayer2.source.d_2
import com.evnelor.android.exoplayer2.source.f_2
import com.evnelor.android.exoplayer2.source.m_2
import datasource.DefaultDataSourceFactory2
import editor.cache.CacheFiles
import media.clip.ClipReverser
import java.util.concurrent.TimeUnit

class SegmentSourceFactory(
    context: Context,
    private val videoConverter: ClipReverser,
    private val cacheProvider: CacheFiles
) {
    /**
     * Built on first use and reused by every source this factory creates.
     */
    private val dataSourceFactory = lazy {
        m_2.a_2(
            DefaultDataSourceFactory2(context, "ClipEditor", null)
        )
    }

    fun createAudioSource(audioSegment: AudioSegment): MediaSource =
        f_2(
            createClippedSource(
                audioSegment.path,
                audioSegment.editedStartMs,
                audioSegment.editedEndMs
            )
        )

    private fun createSegmentSource(
        segment: Segment,
        useReversed: Boolean,
        useEdited: Boolean
    ): MediaSource {
        // Assigned in both branches below, so each path sets its own clip window.
        val start: Long
        val end: Long

        // The reversed copy is played when exactly one of isSoundEnabled and useReversed holds.
        val path =
            if (segment.isSoundEnabled && !useReversed || !segment.isSoundEnabled && useReversed) {
                // The reversed file was made from the cut's start and end, so it is clipped from
                // zero over the cut's length.
                val duration = if (useEdited) segment.editedDuration else segment.savedDuration
                start = 0
                end = duration
                // Throws if no reversed file was made; the callers' runCatching turns this into a
                // failed Result.
                segment.reversedPath!!
            } else {
                val cutMs = if (useEdited) segment.editedMs else segment.savedMs
                start = cutMs.start
                end = cutMs.end
                segment.path
            }

        return createClippedSource(path, start, end)
    }

    private fun createClippedSource(path: String, start: Long, end: Long): MediaSource =
        ClippingMediaSource(
            dataSourceFactory.value.a(Uri.parse(path)),
            TimeUnit.MILLISECONDS.toMicros(start),
            TimeUnit.MILLISECONDS.toMicros(end)
        )

    private fun createSegmentSources(
        segments: List<Segment>,
        reversed: Boolean
    ): List<MediaSource> =
        segments
            .map { segment -> createSegmentSource(segment, reversed, true) }
            .run { if (reversed) reversed() else this }

    suspend fun buildMediaSource(
        segments: List<Segment>,
        editSettings: EditSettings
    ): Result<f_2> = runCatching {
        convertAllSegments(segments, editSettings)
        val mediaSources = if (editSettings.both) {
            // For segments A, B this gives A, B, then the reversed sources in the order B, A.
            createSegmentSources(segments, reversed = false) + createSegmentSources(segments, true)
        } else {
            createSegmentSources(
                segments,
                editSettings.reversed
            )
        }
        f_2(d_2(*mediaSources.toTypedArray()))
    }

    suspend fun buildSegmentSource(segment: Segment): Result<f_2> = runCatching {
        convertSegmentIfNeeded(segment, reversed = false, edited = false)
        f_2(createSegmentSource(segment, false, false))
    }

    fun parseSegmentUri(segment: Segment): Result<MediaSource> = runCatching {
        dataSourceFactory.value.a(Uri.parse(segment.path))
    }

    private suspend fun convertSegmentIfNeeded(
        segment: Segment,
        reversed: Boolean,
        edited: Boolean
    ) {
        // A reversed file is needed when sound is on or reversed playback is wanted, which covers
        // both cases that read reversedPath.
        if (!segment.isSoundEnabled && !reversed) return
        // Converts at most once per segment, and keeps an existing file even if the cut has
        // changed.
        if (segment.reversedPath != null) return

        val cutMs = if (edited) segment.editedMs else segment.savedMs
        val start = cutMs.start
        val end = cutMs.end
        val outputFile = cacheProvider.createReversedFile(segment.path)
        // getOrThrow passes a conversion failure to the caller's runCatching.
        segment.reversedPath = videoConverter(segment.path, outputFile, start, end).getOrThrow()
    }

    private suspend fun convertAllSegments(
        segments: List<Segment>,
        editSettings: EditSettings
    ) {
        segments
            .forEach { segment ->
                convertSegmentIfNeeded(
                    segment,
                    editSettings.reversed || editSettings.both,
                    true
                )
            }
    }
}
