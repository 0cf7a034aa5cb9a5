/*
 * Sets undo availability from the first flag of the pair and redo availability from the second,
 * leaving other fields unchanged.
 */
package com.evnelor.android.editor.presentation.editor

class DurationStateUpdater(private val flags: Pair<Boolean, Boolean>) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        return state.copy(undoEnabled = flags.first, redoEnabled = flags.second)
    }
}
