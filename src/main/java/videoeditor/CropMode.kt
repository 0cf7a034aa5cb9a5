package videoeditor

import android.graphics.Rect
import kotlin.math.roundToInt

/**
 * The shape the item is shown in, from the shapes of its segments.
 */
enum class CropMode(private val ratio: Float) {
    SQUARE(1f),
    HORIZONTAL(16f / 9f),
    VERTICAL(9f / 16f);

    fun aspectRatio(): Float = ratio

    /**
     * The largest rect of this shape centred in a view of [width] by [height].
     */
    fun calculate(width: Int, height: Int): Rect {
        val fitsWidth = width / ratio <= height
        val w = if (fitsWidth) width else (height * ratio).roundToInt()
        val h = if (fitsWidth) (width / ratio).roundToInt() else height
        val left = (width - w) / 2
        val top = (height - h) / 2
        return Rect(left, top, left + w, top + h)
    }
}
