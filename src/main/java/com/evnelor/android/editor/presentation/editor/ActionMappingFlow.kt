/*
 * Turns a flow of editor UI states into a flow of their audio segments by wrapping the downstream
 * collector in ActionMappingCollector.
 */
package com.evnelor.android.editor.presentation.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActionMappingFlow(private val source: Flow<VideoEditorUiState>) : Flow<AudioSegment?> {
    override suspend fun collect(collector: FlowCollector<AudioSegment?>) {
        val flowCollector = ActionMappingCollector(collector)
        // Each call to collect starts its own collection of the source.
        source.collect(flowCollector)
    }
}
