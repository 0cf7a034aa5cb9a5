package app.compose.radio

import y1.d2_2

/**
 * Data class, so schemes compare by value and copy() can override single colors.
 */
data class ButtonColorScheme(
    val contentColor: d2_2 = d2_2.b.g(),
    val backgroundColor: d2_2 = d2_2.b.c(),
    val disabledContentColor: d2_2 = d2_2.l(d2_2.b.g(), 0.5F),
    val disabledBackgroundColor: d2_2 = d2_2.b.e()
)
