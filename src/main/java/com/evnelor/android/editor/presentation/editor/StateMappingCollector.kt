/*
 * Forwards only the edit settings of each editor UI state to the wrapped collector and drops the
 * other fields.
 */
package com.evnelor.android.editor.presentation.editor

import kotlinx.coroutines.flow.FlowCollector

class StateMappingCollector(private val collector: FlowCollector<EditorState.EditSettings>) :
    FlowCollector<VideoEditorUiState> {
    override suspend fun emit(value: VideoEditorUiState) {
        collector.emit(value.editSettings)
    }

}
