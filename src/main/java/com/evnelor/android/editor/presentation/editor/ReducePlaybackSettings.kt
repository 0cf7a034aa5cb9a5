/*
 * Reducer that builds new edit settings from the source's playback mode and volume; other
 * EditSettings fields are not carried over from the current state.
 */
package com.evnelor.android.editor.presentation.editor

import com.evnelor.android.editor.domain.model.EditCoubSource
import com.evnelor.core.entities.PlaybackMode

class ReducePlaybackSettings(
  private val editCoubSource: EditCoubSource
) : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState = state.copy(
      editSettings = EditorState.EditSettings(
          mode = when (editCoubSource.playbackMode) {
            PlaybackMode.LOOP -> EditorState.EditSettings.Mode.Loop
            PlaybackMode.PING_PONG -> EditorState.EditSettings.Mode.PingPong
            PlaybackMode.BACK_LOOP -> EditorState.EditSettings.Mode.BackLoop
          },
          masterVolume = editCoubSource.volume
      )
  )
}
