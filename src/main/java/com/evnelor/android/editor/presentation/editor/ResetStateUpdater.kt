/*
 * Returns the state with video progress set back to Idle; as a stateless object, one instance
 * serves every caller.
 */
package com.evnelor.android.editor.presentation.editor

object ResetStateUpdater : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        return state.copy(videoProgress = VideoProgress.Idle)
    }
}
