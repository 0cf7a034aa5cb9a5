package com.evnelor.android.editor.presentation.editor

class SelectionStateUpdater(private val frame: Frame) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(p1: VideoEditorUiState): VideoEditorUiState {
        return copy(p1)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        // The preview is replaced by the given frame.
        return state.copy(preview = frame)
    }
}
