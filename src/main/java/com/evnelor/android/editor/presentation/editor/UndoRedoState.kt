package com.evnelor.android.editor.presentation.editor

import undo.UndoRedoType

/**
 * Snapshot held by EditorStateHolder. Segment has mutable fields, so changing a shared segment
 * also changes stored snapshots.
 */
data class UndoRedoState(
    val segments: List<Segment>,
    val audioSegment: AudioSegment?,
    val videoOption: EditorState.VideoSettings.VideoOption,
    val masterVolume: Float,
    val type: UndoRedoType
)
