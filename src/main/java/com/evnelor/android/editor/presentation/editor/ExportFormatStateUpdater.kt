package com.evnelor.android.editor.presentation.editor

class ExportFormatStateUpdater(private val format: Frame.GhostFrame) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(p1: VideoEditorUiState): VideoEditorUiState {
        return copy(p1)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        // The ghost frame replaces the preview.
        return state.copy(preview = format)
    }
}
