package rect

import android.graphics.Rect

/**
 * Size of the view area a crop rect stands for.
 */
fun Rect.viewWidth(): Int = width()

fun Rect.viewHeight(): Int = height()
