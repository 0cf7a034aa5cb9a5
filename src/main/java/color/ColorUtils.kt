/*
 * Converts a color string to a Compose Color using Android's parser.
 */
package color

import android.graphics.Color
import androidx.compose.ui.graphics.Color as ComposeColor

fun String.parseColor(): ComposeColor {
    return ComposeColor(Color.parseColor(this))
}
