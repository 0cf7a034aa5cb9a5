/*
 * Reducer that restores segments, mode, master volume and audio segment from an UndoRedoState
 * snapshot.
 */
package com.evnelor.android.editor.presentation.editor

class ReduceSyncSegments(
  private val segments: UndoRedoState,
  private val viewModel: VideoEditorViewModel
) : (VideoEditorUiState) -> VideoEditorUiState {

  override fun invoke(state: VideoEditorUiState): VideoEditorUiState {

    return state.copy(
        segments = segments.segments.map { it.copy() },
        editSettings = viewModel.editorState.editSettings.copy(
            mode = segments.videoOption,
            volume = segments.masterVolume
        ),
        audioSegment = segments.audioSegment?.copy()
    )
  }
}
