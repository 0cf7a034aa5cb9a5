/*
 * Gives the segment being edited new settings, matching segments by the path of the state's
 * editSegment.
 */
package com.evnelor.android.editor.presentation.editor

class TrackSelectionStateUpdater(private val editorState: EditorState) :
    (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return copy(state)
    }

    fun copy(state: VideoEditorUiState): VideoEditorUiState {
        val path = state.editSegment?.path
        val itemsList = state.segments
        // Every segment with that path is updated, and when editSegment is null, segments with a
        // null path match. editorState must be an EditorState.SegmentState; the cast runs only on
        // a match, so a wrong subtype fails only then.
        val updatedItems = itemsList.map { segment -> if (segment.path == path) segment.copy(editSettings = editorState as EditorState.SegmentState) else segment }
        return state.copy(segments = updatedItems)
    }
}
