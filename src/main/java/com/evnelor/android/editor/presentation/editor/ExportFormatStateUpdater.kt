/*
 * Puts the ghost frame given at construction into the state's preview field, replacing whatever
 * frame was there.
 */
package com.evnelor.android.editor.presentation.editor

class ExportFormatStateUpdater(private val format: Frame.GhostFrame) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        return state.copy(preview = format)
    }
}
