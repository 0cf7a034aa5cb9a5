package com.evnelor.android.editor.presentation.editor

class CurrentTrackStateUpdater(private val audio: AudioSegment?) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(p1: VideoEditorUiState): VideoEditorUiState {
        return copy(p1)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        // A null audio value clears the audio segment from the state.
        return state.copy(audioSegment = audio)
    }
}
