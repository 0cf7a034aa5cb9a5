package com.evnelor.android.editor.widget

/**
 * The zoom and segment-length controls that a timeline and the cutter hosting it share.
 */
interface TimelineContract {

    val maximalZoom: Float

    var maximalSegmentLength: Long

    fun zoomToMax()

    fun resetZoom()
}
