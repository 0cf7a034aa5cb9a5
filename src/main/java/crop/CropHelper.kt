/*
 * Gives every video segment the same crop size for one crop mode. The crop is computed once from
 * the smallest width and the smallest height across all segments, which may come from different
 * segments. Each segment is then rescaled through CropCalculator and receives that crop size plus
 * centering offsets.
 */
package crop

import android.graphics.Rect
import videoeditor.CropMode
import com.evnelor.android.editor.presentation.editor.Segment
import kotlin.math.floor

fun applyCrop(segments: List<Segment>, cropMode: CropMode) {
    val minWidth = segments.minWidth()
    val minHeight = segments.minHeight()
    val crop = cropMode.calculate(minWidth, minHeight)
    for (segment in segments) {
        val (w, h) = computeScaledSize(segment, crop, cropMode.aspectRatio())
        // offsets that center the crop inside the scaled segment
        val shiftX = floor((w - crop.width()) / 2.toDouble()).toInt()
        val shiftY = floor((h - crop.height()) / 2.toDouble()).toInt()
        // dimensions holds the scaled width and height. cropBounds holds the crop width, the crop
        // height, then the x and y offsets, so the arrays need at least two and four slots
        // respectively.
        segment.dimensions[0] = w
        segment.dimensions[1] = h
        segment.cropBounds[0] = crop.width()
        segment.cropBounds[1] = crop.height()
        segment.cropBounds[2] = shiftX
        segment.cropBounds[3] = shiftY
    }
}

fun computeScaledSize(segment: Segment, crop: Rect, aspectRatio: Float): Array<Int> {
    val result = Rect()
    val originalWidth: Int = segment.width
    val originalHeight: Int = segment.height
    CropCalculator(crop.width(), crop.height(), aspectRatio).calculate(originalWidth, originalHeight, result)
    return arrayOf<Int>(result.width(), result.height())
}

/**
 * An empty list yields 0, and minHeight does the same.
 */
fun List<Segment>.minWidth(): Int {
    return minByOrNull {
        it.width
    }?.width ?: 0
}

fun List<Segment>.minHeight(): Int {
    return minByOrNull {
        it.height
    }?.height ?: 0
}
