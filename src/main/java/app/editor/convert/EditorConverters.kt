/*
 * Converts editor, draft, publish and privacy models into one another. Times move between seconds,
 * used by the publish and cut models, and milliseconds, used by editor sources and draft rows. A
 * segment reaches storage through toSegmentRecord with a draft id and index, and comes back
 * through toDraft, which sorts it by that index. That sort is what rebuilds segment order.
 * DraftSegment.toEditorSource then turns each stored segment into an editor source. Mode strings
 * such as "backloop" are matched exactly, and any value that is not recognised falls back to a
 * default.
 */
package app.editor.convert

import app.draft.DraftAudioEntity
import app.draft.DraftSegmentEntity
import app.draft.DraftWithSegments
import com.evnelor.android.editor.data.model.FinalizationDataEditor
import com.evnelor.android.editor.data.model.SegmentEditor
import com.evnelor.android.editor.presentation.editinfo.PrivacyOption
import com.evnelor.android.editor.presentation.editor.AudioSegment
import com.evnelor.android.editor.presentation.editor.Segment
import com.evnelor.core.background.DurationSeconds
import com.evnelor.core.dto.editor.CuttedAudioData
import com.evnelor.core.dto.editor.PublishSegment
import com.evnelor.core.entities.AudioEditorSource
import com.evnelor.core.entities.Draft
import com.evnelor.core.entities.DraftAudio
import com.evnelor.core.entities.DraftSegment
import com.evnelor.core.entities.EditorSource
import com.evnelor.core.entities.PlaybackMode
import com.evnelor.core.model.CoubVO

/**
 * Start and end pass through DurationSeconds; the track is the soundtrack's record.
 */
fun AudioSegment.toCuttedAudioData(): CuttedAudioData {
    return CuttedAudioData(
        audioTrackId = editorSource.recordId,
        beginning = DurationSeconds(getEditedStartMs()).seconds,
        ending = DurationSeconds(getEditedEndMs()).seconds
    )
}

/**
 * Returns null unless both the audio track and its cut range are set. Volume defaults to 1.0f when
 * absent. Seconds become milliseconds by multiplying by 1000 and truncating, so a beginning of
 * 1.25 gives 1250.
 */
fun FinalizationDataEditor.toAudioEditorSource(): AudioEditorSource? {
    val track = audioTrack
    val seconds = cuttedAudioData
    val volume = audioVolume
    return if (track != null && seconds != null) {
        AudioEditorSource(
            track.file,
            track.id,
            track.title,
            track.artist,
            seconds.beginning.times(1000).toLong(),
            seconds.ending.times(1000).toLong(),
            volume ?: 1.0f
        )
    } else null
}

/**
 * The segment's own sound is dropped when it is muted. Playback is set only for back-loop and is
 * otherwise left null.
 */
fun Segment.toPublishSegment(): PublishSegment {
    return PublishSegment(
        type = editorSource.type,
        crop = cropBounds,
        scale = dimensions,
        beginning = DurationSeconds(editedMs.start).seconds,
        ending = DurationSeconds(editedMs.end).seconds,
        videoRecordId = editorSource.recordId,
        mute = !editSettings.isSoundOn,
        playback = if (editSettings.isBackLoop) "backloop" else null
    )
}

/**
 * Arguments are positional, so their order must match the EditorSource constructor. start fills
 * two slots, dateLong and editStart, and end fills two slots as editEnd. The store id is passed
 * through untouched.
 */
fun SegmentEditor.toSource(segmentStoreId: Int): EditorSource {
    val segmentEditor = this
    val start = segmentEditor.beginning.times(1000L).toLong()
    val end = segmentEditor.ending.times(1000L).toLong()
    // The preview begins 10000 ms before the end, or at 0 when the end is 10000 or less. For
    // example, an ending of 12.5 s gives end 12500 and preview 2500.
    val preview = if (end > 10000) end - 10000 else 0
    // Duration in seconds is truncated to whole milliseconds, so 7.9999 gives 7999.
    val segmentDuration = (segmentEditor.duration * 1000).toInt()
    val uncut = segmentEditor.cutterIos
    // Prefer the retina image, fall back to the regular one; blank values count as missing
    val imageUncropped = segmentEditor.uncropped?.imageUncroppedRetina?.takeIf { !it.isBlank() }
        ?: segmentEditor.uncropped?.imageUncropped?.takeIf { !it.isBlank() } ?: ""
    // Uses the first screen as the cropped image, or an empty string when the list is null or
    // empty.
    val imageCropped = segmentEditor.screens?.getOrNull(0) ?: ""
    val width = segmentEditor.sourceWidth
    val height = segmentEditor.sourceHeight
    // Only the exact string "backloop" turns on back-loop. Null or any other mode leaves it off.
    val backLoop = segmentEditor.playback == "backloop"
    // Sound level is stored as 0f when muted and 1f otherwise.
    val hasAudio = if (segmentEditor.mute) 0f else 1f
    val dateLong = start
    val editStart = start
    val editEnd = end
    return EditorSource(
        uncut,
        segmentDuration,
        segmentEditor.id,
        imageUncropped,
        imageCropped,
        segmentEditor.type.toSegmentType(),
        width,
        height,
        null,
        dateLong,
        editEnd,
        segmentStoreId,
        hasAudio,
        backLoop,
        preview,
        editStart,
        editEnd,
        segmentEditor.possibleTitle
    )
}

/**
 * Stores both the edited bounds (startMs/endMs) and the saved bounds (userStartMs/userEndMs). The
 * index passed in is what toDraft later sorts by, so callers must give each segment of a draft its
 * position.
 */
fun Segment.toSegmentRecord(draftId: String, index: Int): DraftSegmentEntity {
    return DraftSegmentEntity(
        uri = editorSource.videoUrl,
        startMs = editedMs.start,
        endMs = editedMs.end,
        shiftMs = editedShift,
        thumbUrl = editorSource.getImageUrl(),
        cutterPreviewUrl = editorSource.getTimelinePreviewUrl(),
        videoDuration = editorSource.duration,
        recordId = editorSource.recordId,
        type = editorSource.type,
        sourceWidth = editorSource.sourceWidth,
        sourceHeight = editorSource.sourceHeight,
        draftId = draftId,
        index = index,
        volume = editSettings.volume,
        backLoop = editSettings.isBackLoop,
        userStartMs = savedMs.start,
        userEndMs = savedMs.end,
        possibleTitle = editorSource.possibleTitle,
        filePath = path
    )
}

/**
 * Unlike DraftSegment.toEditorSource, this does not pass volume, backLoop or index, so those come
 * from the constructor's defaults.
 */
fun Segment.editorStateToSource(): EditorSource {
    return EditorSource(
        videoUrl = editorSource.videoUrl,
        duration = editorSource.duration,
        recordId = editorSource.recordId,
        previewUrl = editorSource.getImageUrl(),
        timelinePreviewUrl = editorSource.getTimelinePreviewUrl(),
        type = editorSource.type,
        sourceWidth = editorSource.sourceWidth,
        sourceHeight = editorSource.sourceHeight,
        filePath = path,
        startMs = editedMs.start,
        endMs = editedMs.end,
        shiftMs = editedShift,
        savedStartMs = savedMs.start,
        savedEndMs = savedMs.end,
        possibleTitle = editorSource.possibleTitle
    )
}

/**
 * Widens the Int millisecond bounds back to Long. This reverses the narrowing done in
 * toDraftSegment.
 */
fun DraftSegment.toEditorSource(): EditorSource {
    return EditorSource(
        videoUrl = uri,
        duration = videoDuration,
        recordId = recordId,
        previewUrl = thumbUrl,
        timelinePreviewUrl = cutterPreviewUrl,
        type = type,
        sourceWidth = sourceWidth,
        sourceHeight = sourceHeight,
        filePath = filePath,
        startMs = startMs.toLong(),
        endMs = endMs.toLong(),
        volume = volume,
        backLoop = backLoop,
        shiftMs = shiftMs,
        index = index,
        savedStartMs = userStartMs,
        savedEndMs = userEndMs,
        possibleTitle = possibleTitle
    )
}

/**
 * Passes every field by name, including filePath, which toAudioEditorSource does not supply.
 */
fun DraftAudio.toDraftAudioEditorSource(): AudioEditorSource {
    val d = this
    return AudioEditorSource(
        url = d.uri,
        recordId = d.recordId,
        title = d.title,
        artist = d.artist,
        startMs = d.startMs,
        endMs = d.endMs,
        volume = d.volume,
        filePath = d.filePath
    )
}

/**
 * Only "segment" maps to "Segment". Null and every other value, including "raw_type", give
 * "RawVideo".
 */
fun String?.toSegmentType(): String {
    return when (this) {
        "segment" -> "Segment"
        "raw_type" -> "RawVideo"
        else -> "RawVideo"
    }
}

/**
 * "reverse" maps to PING_PONG. Null or an unknown mode falls back to LOOP.
 */
fun String?.toPlaybackMode(): PlaybackMode {
    return when (this) {
        "loop" -> PlaybackMode.LOOP
        "reverse" -> PlaybackMode.PING_PONG
        "backloop" -> PlaybackMode.BACK_LOOP
        else -> PlaybackMode.LOOP
    }
}

/**
 * Segments are sorted ascending by index, whatever order the rows arrive in. sortedWith is stable,
 * so rows with equal indexes keep their input order. A draft without audio keeps audio as null.
 */
fun DraftWithSegments.toDraft(): Draft {
    return Draft(
        id = draft.id,
        segments = segments.map { it.toDraftSegment() }
            .sortedWith(Comparator { a, b -> compareValues(a.index, b.index) }),
        lastModified = draft.lastModified,
        playbackMode = draft.playbackMode,
        volume = draft.volume,
        audio = draft.audio?.toDraftAudio()
    )
}

/**
 * startMs and endMs are narrowed to Int here.
 */
private fun DraftSegmentEntity.toDraftSegment(): DraftSegment {
    return DraftSegment(
        uri = uri,
        startMs = startMs.toInt(),
        endMs = endMs.toInt(),
        thumbUrl = thumbUrl,
        cutterPreviewUrl = cutterPreviewUrl,
        videoDuration = videoDuration,
        recordId = recordId,
        type = type,
        sourceWidth = sourceWidth,
        sourceHeight = sourceHeight,
        userStartMs = userStartMs,
        userEndMs = userEndMs,
        index = index,
        volume = volume,
        backLoop = backLoop,
        shiftMs = shiftMs,
        possibleTitle = possibleTitle,
        filePath = filePath
    )
}

private fun DraftAudioEntity.toDraftAudio(): DraftAudio {
    return DraftAudio(
        uri = uri,
        startMs = startMs,
        endMs = endMs,
        recordId = recordId,
        volume = volume,
        title = title,
        artist = artist,
        filePath = filePath
    )
}

/**
 * An unpublished item is DRAFT whatever its visibility. Otherwise PUBLIC and PRIVATE map directly,
 * and any other visibility becomes UNLISTED.
 */
fun CoubVO.toPublishState(): PrivacyOption {
    return when {
        !isPublished -> PrivacyOption.DRAFT
        visibility == CoubVO.VisibilityType.PUBLIC -> PrivacyOption.PUBLIC
        visibility == CoubVO.VisibilityType.PRIVATE -> PrivacyOption.PRIVATE
        else -> PrivacyOption.UNLISTED
    }
}
/**
 * Same decision as toPublishState, but it reads originalVisibility instead of the current
 * visibility.
 */
fun CoubVO.toOriginalPublishState(): PrivacyOption {
    return when {
        !isPublished -> PrivacyOption.DRAFT
        originalVisibility == CoubVO.VisibilityType.PUBLIC -> PrivacyOption.PUBLIC
        originalVisibility == CoubVO.VisibilityType.PRIVATE -> PrivacyOption.PRIVATE
        else -> PrivacyOption.UNLISTED
    }
}
