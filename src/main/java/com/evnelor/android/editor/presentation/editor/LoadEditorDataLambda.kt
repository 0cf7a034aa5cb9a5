/*
 * Saves a draft of the given settings, segments and optional audio segment through the model's
 * draft use case, keyed by its source id.
 */
package com.evnelor.android.editor.presentation.editor

class LoadEditorDataLambda(private val model: VideoEditorViewModel) :
    suspend (EditorState.EditSettings, List<Segment>, AudioSegment?) -> Result<Any?>? {
    override suspend fun invoke(
        editSettings: EditorState.EditSettings,
        segments: List<Segment>,
        audioSegment: AudioSegment?
    ): Result<Any?>? {
        // Nothing can be saved until the source is known.
        val sourceIdValue = model.sourceId ?: return null
        // A null return means no save was attempted, which callers can tell apart from a failed
        // Result.
        return model.draftUseCase.saveDraft(sourceIdValue, editSettings, segments, audioSegment)
    }
}
