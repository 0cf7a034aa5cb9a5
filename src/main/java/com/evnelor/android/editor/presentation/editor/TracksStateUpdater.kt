/*
 * Replaces the whole segment list with the given tracks and marks the given segment's index as the
 * one being edited; nothing checks that this segment is in the list.
 */
package com.evnelor.android.editor.presentation.editor

class TracksStateUpdater(private val tracks: List<Segment>, private val segment: Segment) :
    (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        return state.copy(segments = tracks, editSegmentIndex = segment.index)
    }
}
