/*
 * Wraps composable content in the app theme by providing the ripple theme, default colours and a
 * ripple indication. It also provides a null overscroll configuration, which turns off the
 * overscroll effect for all descendants.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATION")

package theme

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import theme2.CoubRippleTheme

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CoubTheme(content: @Composable () -> Unit) {

    // Remembered, so the same indication instance is provided across recompositions.
    val indication = rememberRipple()

    CompositionLocalProvider(
        LocalRippleTheme provides CoubRippleTheme,
        defaultColors provides CoubColors.default,
        LocalIndication provides indication,
        LocalOverscrollConfiguration provides null
    ) {
        content()
    }
}
