/*
 * Applies one segment edit to the model's segment list and stores the result in the given state.
 */
package com.evnelor.android.editor.presentation.editor

class SegmentsStateUpdater(
    private val model: VideoEditorViewModel,
    private val editSegment: EditSegment
) : (VideoEditorUiState) -> VideoEditorUiState {
    override operator fun invoke(state: VideoEditorUiState): VideoEditorUiState {
        return updateSegments(state)
    }

    fun updateSegments(state: VideoEditorUiState): VideoEditorUiState {
        // Segments are read from the model's current editor state, not from the passed state.
        val segmentsList = model.editorState.segments
        val updatedSegments = segmentsList.mapIndexed { index, segment ->
            if (editSegment.index == index) {
                segment.copy(
                    editedShift = editSegment.range.first,
                    editedMs = editSegment.value,
                    savedMs = editSegment.savedCut,
                    thumbnail = null
                )
            } else {
                // Other segments keep their start and take their new duration.
                segment.copy(
                    editedMs = LongRange(
                        segment.editedMs.first,
                        segment.editedMs.first + editSegment.durations[index]
                    )
                )
            }
        }
        return state.copy(segments = updatedSegments)
    }
}
