/*
 * Holds the editor screen's immutable state: the clip segments, the optional soundtrack, which
 * segment is being edited, and the playback flags. From these it derives the crop orientation, the
 * settings the panel should show and the limits of a 10 000 ms total. The with… methods return
 * copies in which one segment or the soundtrack is replaced, matched by uuid, so callers swap the
 * whole state instead of mutating it. Trim UI models are built from the same list, and each counts
 * the time used by the segments ahead of it.
 */
package com.evnelor.android.editor.presentation.editor

import com.evnelor.core.entities.Draft
import kotlin.math.min
import range.Range
import videoeditor.CropMode
import videoeditor.EditAudio
import videoeditor.MediaSourceData

data class VideoEditorUiState(
    override val segments: List<Segment> = emptyList(),
    val play: Boolean = false,
    val editSettings: EditorState.EditSettings = EditorState.EditSettings(),
    val editSegmentIndex: Int = -1,
    val mediaSourceData: MediaSourceData? = null,
    val originalMediaSourceData: MediaSourceData? = null,
    val audioSegment: AudioSegment? = null,
    val editSettingsMode: EditSettingsMode = EditSettingsMode.Default,
    val videoProgress: Boolean = false,
    val preview: Frame? = null,
    val isSegmentSoundOn: Boolean = true,
    val undoEnabled: Boolean = false,
    val redoEnabled: Boolean = false,
    val playingSegment: Segment? = null,
    val draft: Draft? = null
) : TransferDelegate.Provider {

    /**
     * A ratio of exactly 1 counts as both horizontal and vertical, so ratios [1.78, 0.56] or a
     * single [1.0] give SQUARE. With no segments it falls back to the preview's ratio, which
     * defaults to 1 (SQUARE) when there is no preview.
     */
    val orientation: CropMode
        get() {
            val hasHorizontal = segments.any { it.aspectRatio >= 1f }
            val hasVertical = segments.any { it.aspectRatio <= 1f }
            return when {
                hasHorizontal && hasVertical -> CropMode.SQUARE
                hasHorizontal -> CropMode.HORIZONTAL
                hasVertical -> CropMode.VERTICAL
                else -> {
                    when {
                        (preview?.aspectRatio ?: 1f) > 1f -> CropMode.HORIZONTAL
                        (preview?.aspectRatio ?: 1f) < 1f -> CropMode.VERTICAL
                        else -> CropMode.SQUARE
                    }
                }
            }
        }
    /**
     * The soundtrack is exposed only while the settings panel is in Audio mode; otherwise this is
     * null even when a soundtrack exists.
     */
    val activeAudioSegment: AudioSegment?
        get() = if (audioSegment == null) {
            null
        } else {
            val editSettingsMode = editSettingsMode
            if (editSettingsMode is EditSettingsMode.Audio) audioSegment else null
        }
    val editSegment: Segment?
        get() = segments.getOrNull(editSegmentIndex)
    val audioVolume: Float?
        get() = audioSegment?.editSettings?.volume
    val editSettingsValue: Float
        get() = editSettings.volume

    // Wraps around to the last segment when the first one is being edited.
    val previousEditSegment: Segment?
        get() = when {
            editSegmentIndex == -1 -> null
            editSegmentIndex != 0 -> segments.getOrNull(editSegmentIndex - 1)
            else -> segments.last()
        }

    // Wraps around to the first segment when the last one is being edited.
    val nextEditSegment: Segment?
        get() = when {
            editSegmentIndex == -1 -> null
            editSegmentIndex == segments.lastIndex -> segments.first()
            else -> segments.getOrNull(editSegmentIndex + 1)
        }
    /**
     * Picks settings by precedence: the segment being edited first, then the soundtrack when in
     * Audio mode, then the global settings.
     */
    val effectiveEditSettings: EditorState?
        get() = editSegment?.editSettings
            ?: activeAudioSegment?.editSettings
            ?: editSettings
    val hasAudioSettings: Boolean
        get() = activeAudioSegment != null
    val hasEditSegment: Boolean
        get() = editSegment != null
    val hasAnySettingsOverride: Boolean
        get() = hasEditSegment || hasAudioSettings
    val totalDuration: Long
        get() = segments.sumOf { it.editedDuration }
    val hasFewSegments: Boolean
        get() = segments.size < 10

    /**
     * Caps a requested duration by what is left of the 10 000 ms budget. With 7000 ms already
     * used, 5000 becomes 3000; once usage reaches or passes 10 000, the result is 0.
     */
    override fun clampDuration(duration: Long): Long {
        return min(
            (10000L - totalDuration).coerceAtLeast(0L),
            duration
        )
    }

    /**
     * index must lie within segments, or the list lookup throws.
     */
    fun getSegmentUiState(index: Int): EditSegment {
        return buildSegmentUiState(segments[index])
    }

    /**
     * The selectable window starts at the segment's shift and spans at most 10 000 ms of the
     * source: a shift of 500 with a 15 000 ms source gives 500..10500. maxDuration takes the first
     * segment.index list entries, so index is treated as the segment's position in the list.
     */
    fun buildSegmentUiState(segment: Segment): EditSegment {
        return EditSegment(
            index = segment.index,
            durations = segments.map { it.editedDuration },
            range = LongRange(segment.editedShift, min(segment.originDuration, 10000L) + segment.editedShift),
            value = LongRange(segment.editedMs.start, segment.editedMs.end),
            savedCut = LongRange(segment.savedMs.start, segment.savedMs.end),
            maxDuration = getRemainingDurationAfter(segment.index)
        )
    }

    /**
     * The segment being edited takes the trim and the window of [edit].
     */
    fun withEditSegment(edit: EditSegment): VideoEditorUiState {
        // Without a segment being edited, the state comes back unchanged; otherwise only the
        // segment with the same uuid is replaced, in place.
        val segment = editSegment ?: return this
        val edited = segment.copy(
            editedShift = edit.range.first,
            editedMs = Range(edit.value.first, edit.value.last),
            savedMs = Range(edit.savedCut.first, edit.savedCut.last)
        )
        return copy(segments = segments.map { if (it.uuid == segment.uuid) edited else it })
    }

    /**
     * The soundtrack takes the selection of [audio].
     */
    fun withEditAudio(audio: EditAudio): VideoEditorUiState =
        copy(audioSegment = audioSegment?.copy(editedMs = audio.value))

    /**
     * Replaces only the edited segment's settings, found by uuid; does nothing when no segment is
     * being edited.
     */
    fun withSegmentSettings(settings: EditorState.SegmentState): VideoEditorUiState {
        val segment = editSegment ?: return this
        return copy(segments = segments.map { if (it.uuid == segment.uuid) it.copy(editSettings = settings) else it })
    }

    // Time left of the 10 s limit once the segments before [index] are counted.
    fun getRemainingDurationAfter(index: Int): Long {
        return 10000L - segments.take(index).sumOf { it.editedDuration }
    }
}
