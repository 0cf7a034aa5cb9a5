/*
 * Wraps composable content so everything inside reads the app color set chosen by isDark, the
 * custom ripple theme and a ripple indication. The suppression lets the deprecated ripple APIs
 * used below compile.
 */
@file:Suppress("DEPRECATION_ERROR", "DEPRECATION")

package theme2

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/**
 * The opt-in is needed for the experimental LocalOverscrollConfiguration. isDark defaults to the
 * system dark-mode setting, read during composition.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CoubTheme(
    isDark: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // All locals are set in one provider, so content sees one consistent theme. rememberRipple()
    // keeps the same indication across recompositions.
    CompositionLocalProvider(
        LocalRippleTheme provides CoubRippleTheme,
        LocalAppColors provides if (isDark) darkColors else lightColors,
        LocalIndication provides rememberRipple(),
        // No overscroll effect inside the theme
        LocalOverscrollConfiguration provides null,
        content = content,
    )
}
