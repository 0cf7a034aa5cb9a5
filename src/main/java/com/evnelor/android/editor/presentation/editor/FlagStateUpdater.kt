package com.evnelor.android.editor.presentation.editor

class FlagStateUpdater(private val flag: Boolean) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(p1: VideoEditorUiState): VideoEditorUiState {
        return copy(p1)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        // Toggling segment sound always stops playback as well.
        return state.copy(play = false, isSegmentSoundOn = flag)
    }
}
