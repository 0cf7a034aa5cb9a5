/*
 * Sets segment sound to the given flag and stops playback in the same copy.
 */
package com.evnelor.android.editor.presentation.editor

class FlagStateUpdater(private val flag: Boolean) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        // play is always set to false, so toggling sound never leaves playback running.
        return state.copy(play = false, isSegmentSoundOn = flag)
    }
}
