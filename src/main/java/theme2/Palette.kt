/*
 * Defines fixed color values and assembles them into two CoubColors sets. The dark and light sets
 * share primary, link, secondary content and stroke, and differ only in background, surface and
 * content. LocalAppColors hands one set down the Compose tree. Because it is a static composition
 * local, changing the provided set recomposes everything under the provider rather than only the
 * readers.
 */
package theme2

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

internal val black = Color(0xFF000000)
private val deepBlue = Color(0xFF131316)
internal val blueBright = Color(0xFF1B1B1B)
internal val indigoBlue = Color(0xFF202023)
private val navyBlue = Color(0xFF24242B)
private val skyBlue = Color(0xFF383845)
internal val paleGray = Color(0xFFF5F5F5)
internal val white = Color(0xFFFFFFFF)
internal val slateGray = Color(0xFF3982F7)
private val lightSlate = Color(0xFFA2A6B2)
private val mutedPurple = Color(0xFF6A6C72)
private val paleYellow = Color(0xFFFFE8FF)
internal val red = Color(0xFFFF4F83)
internal val orange = Color(0xFFF7594C)
internal val cyan = Color(0xFF0332FF)
private val lightGray = Color(0xFFEBEBEB)
private val cream = Color(0xFFFFF624)

/**
 * Dark set that LocalAppColors falls back to: the background and content roles take the black and
 * white values.
 */
internal val darkColors = CoubColors(
    primary = slateGray,
    link = cyan,

    background = black,
    surface = deepBlue,

    content = white,
    contentSecondary = lightSlate,
    stroke = lightGray,
)

/**
 * Light set: the background and content roles take the opposite values from darkColors.
 */
internal val lightColors = CoubColors(
    primary = slateGray,
    link = cyan,

    background = white,
    surface = paleGray,

    content = indigoBlue,
    contentSecondary = lightSlate,
    stroke = lightGray,
)

// Defaults to the dark palette when no colors are provided
internal val LocalAppColors = staticCompositionLocalOf { darkColors }
