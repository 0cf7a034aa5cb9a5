/*
 * Forwards only the segment list of each editor UI state to the wrapped collector and drops the
 * other fields.
 */
package com.evnelor.android.editor.presentation.editor

import kotlinx.coroutines.flow.FlowCollector

class TracksMappingCollector(private val collector: FlowCollector<List<Segment>>) : FlowCollector<VideoEditorUiState> {
    override suspend fun emit(value: VideoEditorUiState) {
        collector.emit(value.segments)
    }

}
