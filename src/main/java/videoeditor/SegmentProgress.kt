/*
 * Holds progress for one item, keyed by uuid; effectiveProgress is a body property, so equals,
 * hashCode and copy arguments ignore it.
 */
package videoeditor

data class SegmentProgress(
    val uuid: String,
    val isSegment: Boolean,
    val secondaryProgress: Float = 0f,
    val primaryProgress: Float = 0f
) {
    /** 
     * 1, если secondaryProgress больше нуля,
     * иначе primaryProgress.
     */
    val effectiveProgress: Float = if (secondaryProgress > 0f) 1f else primaryProgress
}
