/*
 * Reducer that sets a new volume on the segment matching the selected source's path.
 */
package com.evnelor.android.editor.presentation.editor

class ReduceSegmentVolume(
  private val volume: Float
) : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState {
    val selectedPath = state.getSegmentUiStateSource()?.path
    val updatedSegments = state.segments.map { segment ->
      if (segment.path == selectedPath) {
        segment.copy(editSettings = segment.editSettings.copy(volume = volume))
      } else {
        segment
      }
    }
    return state.copy(segments = updatedSegments)
  }
}
