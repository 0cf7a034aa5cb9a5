/*
 * Editor snapshot kept on undo and redo stacks, tagged with an edit action type.
 */
package com.evnelor.android.editor.presentation.editor

import editor.model.EditActionType

data class UndoRedoState(
    val segments: List<Segment>,
    val audioSegment: AudioSegment?,
    val videoOption: EditorState.EditSettings.Mode,
    val masterVolume: Float,
    val type: EditActionType
)
