/*
 * Compose ripple theme whose ripples are always black, with alpha taken from the library defaults
 * for the current content colour.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATION")

package theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.ripple.RippleTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object AppRippleTheme : RippleTheme {

    @Composable
    override fun defaultColor(): Color = Color.Black

    /**
     * The light alpha values apply unless the system is in dark mode.
     */
    @Composable
    override fun rippleAlpha(): RippleAlpha =
        RippleTheme.defaultRippleAlpha(CoubTheme.colors.content, !isSystemInDarkTheme())
}
