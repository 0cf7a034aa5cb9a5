/*
 * Reducer that sets masterVolume in the edit settings, leaving every other state field unchanged.
 */
package com.evnelor.android.editor.presentation.editor

class ReduceVolume(
  private val volume: Float
) : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState = state.copy(
      editSettings = state.editSettings.copy(
          masterVolume = volume
      )
  )
}
