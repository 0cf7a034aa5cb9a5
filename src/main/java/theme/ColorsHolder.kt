/*
 * Publishes CoubColors as a static composition local that falls back to a transparent background
 * when nothing provides one.
 */
package theme

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Color(0) packs ARGB 0, so alpha is zero and the color is fully transparent.
 */
internal val transparentColor = Color(0)

val defaultColors: ProvidableCompositionLocal<CoubColors> = staticCompositionLocalOf { CoubColors.default }
