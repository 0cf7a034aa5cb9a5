/*
 * Holds a color set with one background field and a default instance whose background is
 * transparent.
 */
package theme

import androidx.compose.ui.graphics.Color

data class CoubColors(
    val background: Color,
) {
    companion object {
        internal val default: CoubColors = CoubColors(background = transparentColor)
    }
}
