/*
 * Immutable set of named color roles that the app's themes fill in and share.
 */
package theme2

import androidx.compose.ui.graphics.Color

data class CoubColors(
    val primary: Color,
    val link: Color,

    val background: Color,
    val surface: Color,

    val content: Color,
    val contentSecondary: Color,
    val stroke: Color,
)
