/*
 * Holds one editable clip: its source, original and edited time ranges, mutable crop arrays and
 * per-segment settings. Durations are derived from the ranges on each read.
 */
package com.evnelor.android.editor.presentation.editor

import com.evnelor.core.entities.EditorSource
import range.Range

data class Segment(
    val uuid: String,
    val path: String,
    val editorSource: EditorSource,
    val maxDuration: Long,
    val originMs: Range,
    var editedShift: Long,
    var editedMs: Range,
    var savedMs: Range = editedMs,
    val editSettings: EditorState.SegmentState,
    val index: Int,
    var reversedPath: String? = null
) {

    val width get() = editorSource.sourceWidth

    val height get() = editorSource.sourceHeight

    /**
     * Width and Height of original video.
     */
    var dimensions = intArrayOf(
        width,
        height
    )

    /**
     * Bounds of the cropped region, initially width, height, 0, 0.
     */
    var cropBounds = intArrayOf(
        width,
        height,
        0,
        0
    )

    val aspectRatio get() = width.toFloat() / height.toFloat()

    /**
     * End minus start, so a range with equal ends gives 0.
     */
    val editedDuration get() = editedMs.end - editedMs.start

    val originDuration get() = originMs.end - originMs.start

    val savedDuration get() = savedMs.end - savedMs.start

    /**
     * Divides by 10000, so an edited duration of 25000 gives 2.5.
     */
    val editedSeconds get() = editedDuration / 10000F

    val originSeconds get() = originDuration / 10000F

    /**
     * Reads the flag from editSettings, so sound state lives in the segment state.
     */
    val isSoundEnabled get() = editSettings.isSoundOn
}
