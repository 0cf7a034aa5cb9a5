/*
 * Reducer that leaves cut mode: selection index -1, no audio segment, CutState.None.
 */
package com.evnelor.android.editor.presentation.editor

object ResetCutState : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState = state.copy(
      selectedSegmentIndex = -1,
      audioSegment = null,
      cutState = CutState.None
  )
}
