/*
 * Replaces the audio segment of any given UI state with the one fixed at construction, null
 * included, and keeps every other field.
 */
package com.evnelor.android.editor.presentation.editor

class CurrentTrackStateUpdater(private val audio: AudioSegment?) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        return state.copy(audioSegment = audio)
    }
}
