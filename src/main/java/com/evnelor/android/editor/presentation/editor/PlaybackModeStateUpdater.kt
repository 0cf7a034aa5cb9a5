/*
 * Rebuilds the state's edit settings from a stored draft, mapping its playback mode to the
 * editor's mode and carrying its volume over.
 */
package com.evnelor.android.editor.presentation.editor

import com.evnelor.core.entities.Draft
import com.evnelor.core.entities.PlaybackMode

class PlaybackModeStateUpdater(private val draft: Draft) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        // The when has no else branch, so any new PlaybackMode value needs a branch here before
        // this compiles.
        val playbackMode = when (draft.playbackMode) {
            PlaybackMode.LOOP -> EditorState.EditSettings.Mode.Loop
            PlaybackMode.PING_PONG -> EditorState.EditSettings.Mode.PingPong
            PlaybackMode.BACK_LOOP -> EditorState.EditSettings.Mode.BackLoop
        }
        // Any previous edit settings are replaced entirely, not merged.
        return state.copy(editSettings = EditorState.EditSettings(playbackMode, draft.volume))
    }
}
