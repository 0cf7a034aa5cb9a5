/*
 * Turns a flow of UI states into a flow of their edit settings by collecting the source through
 * StateMappingCollector.
 */
package com.evnelor.android.editor.presentation.editor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StateMappingFlow(private val source: Flow<VideoEditorUiState>) : Flow<EditorState.EditSettings> {
    override suspend fun collect(collector: FlowCollector<EditorState.EditSettings>) {
        val mappingCollector = StateMappingCollector(collector)
        // Each collect call starts a separate collection of the source.
        source.collect(mappingCollector)
    }

}
