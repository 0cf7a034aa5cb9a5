package color

import android.graphics.Color
import y1.f2_2

/**
 * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
 */
fun String.parseColor(): Long {
    return f2_2.b(Color.parseColor(this))
}
