/*
 * Forwards each emitted editor UI state downstream as only its audio segment, which may be null.
 */
package com.evnelor.android.editor.presentation.editor

import kotlinx.coroutines.flow.FlowCollector

class ActionMappingCollector(private val collector: FlowCollector<AudioSegment?>) : FlowCollector<VideoEditorUiState> {
    override suspend fun emit(value: VideoEditorUiState) {
        collector.emit(value.audioSegment)
    }

}
