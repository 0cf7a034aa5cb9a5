/*
 * Holds the enabled and disabled content and background colors that CmpButtonBase hands to the
 * Material button.
 */
package app.compose.radio

import androidx.compose.ui.graphics.Color

data class ButtonColorScheme(
    val contentColor: Color = Color.White,
    val backgroundColor: Color = Color(0xFF3982F7),
    val disabledContentColor: Color = Color.White.copy(alpha = 0.5F),
    val disabledBackgroundColor: Color = Color.Gray
)
