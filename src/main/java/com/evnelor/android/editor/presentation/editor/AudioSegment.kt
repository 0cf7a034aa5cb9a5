package com.evnelor.android.editor.presentation.editor

import com.evnelor.core.entities.AudioEditorSource
import videoeditor.EditAudio

/**
 * @param path path to the audio file
 * @param originMs original range of the track
 * @param editedMs segment state after editing.
 * @param editSettings audio segment edit settings
 *
 */
data class AudioSegment(
  val path: String,
  val title: String?,
  val artist: String?,
  val editorSource: AudioEditorSource,
  val originMs: LongRange,
  var editedMs: LongRange,
  val editSettings: EditorState.AudioState,
  val wavePeaks: List<Float>
) {

  /**
   * Durations are last minus first, e.g. 1000..4000 gives 3000.
   */
  fun getOriginDurationMs(): Long = originMs.last - originMs.first

  fun getEditedStartMs(): Long = editedMs.first
  fun getEditedEndMs(): Long = editedMs.last
  fun getEditedDurationMs(): Long = getEditedEndMs() - getEditedStartMs()

  /**
   * Falls back to whichever of title or artist is set, e.g. "Song - Band" when both are.
   */
  fun getDisplayName(): String? {
    return if (title.isNullOrBlank()) {
      artist
    } else if (artist.isNullOrBlank()) {
      title
    } else {
      "$title - $artist"
    }
  }

  fun getSourceDurationMs() = getOriginDurationMs()

  /**
   * editedMs is read at call time, so reassigning it later leaves this result unchanged.
   */
  fun toEditSegment() = EditAudio(
      range = LongRange(originMs.first, originMs.last),
      value = LongRange(editedMs.first, editedMs.last)
  )
}
