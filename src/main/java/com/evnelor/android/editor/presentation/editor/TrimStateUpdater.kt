/*
 * Sets the state's edit settings to the stored state, which must be an EditorState.EditSettings;
 * any other subtype makes the cast throw on each call.
 */
package com.evnelor.android.editor.presentation.editor

class TrimStateUpdater(private val settings: EditorState) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        return state.copy(editSettings = settings as EditorState.EditSettings)
    }
}
