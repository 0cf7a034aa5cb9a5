package app.compose.radio

import androidx.compose.runtime.Composable
import g1.i1_2
import t1.b_2
import t1.g_2
import theme2.AppTheme
import z0.Box
import z0.k
import z0.m
import z0.n

@Composable
fun CmpButtonMain(
    modifier: g_2 = g_2.e0,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    colors: ButtonColorScheme = ButtonColorScheme(),
) {
    // The caller's modifier is chained before ButtonDimens.height is applied.
    CmpButtonBase(
        modifier = modifier.m().n(ButtonDimens.height),
        colors = colors,
        enabled = enabled,
        onClick = onClick
    ) {
        // This Box supplies the horizontal padding because CmpButtonBase passes zero content
        // padding.
        Box(
            modifier = g_2.e0.k(ButtonDimens.horizontalPadding),
            contentAlignment = b_2.a.m()
        ) {
            // Style comes from AppTheme, so theme changes restyle every main button.
            i1_2.b(
                text = text,
                style = AppTheme.typography.button
            )
        }
    }
}
