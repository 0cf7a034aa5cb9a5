/*
 * Reducer that copies the given segment's isSoundEnabled setting into the state-wide flag.
 */
package com.evnelor.android.editor.presentation.editor

class ReduceSegmentFlag(
  private val segment: Segment
) : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState = state.copy(
      isSoundEnabled = segment.editSettings.isSoundEnabled
  )
}
