/*
 * Computes where a source image lands relative to a fixed target size once it is scaled to cover
 * that target. calculate picks a helper by whether the source is wide, tall or square, and by how
 * its ratio compares with aspectRatio. Each helper writes a centered rect into the caller's Rect,
 * using negative or oversized edges on the axis where the scaled source overflows the target.
 */
package crop

import android.graphics.Rect
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.roundToInt

/**
 * Calculates rect to crop or fit image to get aspect ratio of target bounds
 *
 * @param width x axis dimension of target bounds
 * @param height y axis dimension of target bounds
 */
class CropCalculator(val width: Int, val height: Int, val aspectRatio: Float) {

    fun ratio(width: Int, height: Int): Float = width / height.toFloat()

    /**
     * Here width and height are the source's size, distinct from the target size held in the class
     * properties of the same names.
     */
    fun calculate(width: Int, height: Int, outRect: Rect) {
        val ratio = ratio(width, height)
        val wide = ratio > 1f
        val vertical = ratio < 1f
        when {
            wide -> if (ratio > aspectRatio) cropWidth(ratio, outRect) else fitHeight(ratio, outRect)

            vertical -> if (ratio < aspectRatio) cropHeight(ratio, outRect) else fitWidth(ratio, outRect)

            else -> cropSquare(outRect)
        }
    }

    fun cropWidth(ratio: Float, rect: Rect) {
        val scale = ratio / aspectRatio
        // Example: target 100x100, aspectRatio 1, source ratio 2. Scale is 2 and d = (200 - 100) /
        // 2 = 50, so the rect is (-50, 0, 150, 100). Splitting d with floor and ceil keeps an odd
        // difference from losing a pixel.
        val d = ((width * scale).roundToInt() - width) / 2.0
        rect.set(-floor(d).toInt(), 0, width + ceil(d).toInt(), height)
    }

    fun cropHeight(ratio: Float, rect: Rect) {
        val scale = aspectRatio / ratio
        val d = ((height * scale).roundToInt() - height) / 2.0
        rect.set(0, -floor(d).toInt(), width, height + ceil(d).toInt())
    }

    fun cropSquare(rect: Rect) {
        // Integer division; when height is not greater than width, d is zero or negative, so the
        // rect's top edge sits at or above zero.
        val d = (height - width) / 2
        if (height > width) rect.set(-d, 0, height - d, height) else rect.set(0, d, width, d + width)
    }

    fun fitHeight(ratio: Float, rect: Rect) {
        // Example: target 160x90, source ratio 1.5. Scale is round(106.67) = 107 and d = 8.5, so
        // the rect is (0, -8, 160, 99).
        val scale = (width / ratio).roundToInt()
        val d = (scale - height) / 2.0
        rect.set(0, -floor(d).toInt(), width, height + ceil(d).toInt())
    }

    fun fitWidth(ratio: Float, rect: Rect) {
        val scale = (height * ratio).roundToInt()
        val d = (scale - width) / 2.0
        rect.set(-floor(d).toInt(), 0, width + ceil(d).toInt(), height)
    }
}
