/*
 * Reducer that sets the volume in the audio segment's edit settings; with no audio segment,
 * audioSegment stays null.
 */
package com.evnelor.android.editor.presentation.editor

class ReduceAudioGain(
  private val volume: Float
) : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState = state.copy(
      audioSegment = state.audioSegment?.copy(
          editSettings = state.audioSegment.editSettings.copy(
              volume = volume
          )
      )
  )
}
