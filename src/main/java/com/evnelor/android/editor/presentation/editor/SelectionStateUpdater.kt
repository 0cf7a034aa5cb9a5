/*
 * Shows the given frame in the preview and replaces the previous one; unlike
 * ExportFormatStateUpdater, any Frame is accepted.
 */
package com.evnelor.android.editor.presentation.editor

class SelectionStateUpdater(private val frame: Frame) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        return state.copy(preview = frame)
    }
}
