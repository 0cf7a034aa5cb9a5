/*
 * Turns a flow of UI states into a flow of their segment lists by collecting the source through
 * TracksMappingCollector.
 */
package com.evnelor.android.editor.presentation.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TracksMappingFlow(private val source: Flow<VideoEditorUiState>) : Flow<List<Segment>> {
    override suspend fun collect(collector: FlowCollector<List<Segment>>) {
        val flowCollector = TracksMappingCollector(collector)
        // Each collect call starts a separate collection of the source.
        source.collect(flowCollector)
    }

}
