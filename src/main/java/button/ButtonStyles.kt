/*
 * primaryDark puts black content on white, primaryLight white content on the opaque 0xFF202023
 * background, and secondary keeps ButtonColorScheme's defaults.
 */
package button

import androidx.compose.ui.graphics.Color
import app.compose.radio.ButtonColorScheme

/**
 * The colour schemes of the compose buttons.
 */
object ButtonStyles {
    val primaryDark = ButtonColorScheme(contentColor = Color.Black, backgroundColor = Color.White)
    val primaryLight = ButtonColorScheme(contentColor = Color.White, backgroundColor = Color(0xFF202023))
    val secondary = ButtonColorScheme()
}
