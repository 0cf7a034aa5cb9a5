package com.evnelor.android.editor.presentation.editor

class TracksStateUpdater(private val tracks: List<Segment>, private val segment: Segment) :
    (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(p1: VideoEditorUiState): VideoEditorUiState {
        return copy(p1)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        // editSegmentIndex comes from segment.index, not from its position in tracks.
        return state.copy(segments = tracks, editSegmentIndex = segment.index)
    }
}
