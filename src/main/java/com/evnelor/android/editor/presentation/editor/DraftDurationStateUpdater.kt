/*
 * Builds a UI state whose audio segment takes the edited range from the EditAudio value.
 */
package com.evnelor.android.editor.presentation.editor

import videoeditor.EditAudio

class DraftDurationStateUpdater(
    private val model: VideoEditorViewModel,
    private val editAudio: EditAudio
) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return updateAudioSegment(state)
    }

    fun updateAudioSegment(state: VideoEditorUiState): VideoEditorUiState {
        // The segment comes from the model's current editor state, not from the passed state,
        // while the other fields come from the passed state; with no segment in the model the
        // result clears audioSegment even if the passed state had one.
        val currentSegment = model.editorState.audioSegment
        val updatedSegment = if (currentSegment != null) {
            currentSegment.copy(editedMs = editAudio.value)
        } else {
            null
        }
        return state.copy(audioSegment = updatedSegment)
    }
}
