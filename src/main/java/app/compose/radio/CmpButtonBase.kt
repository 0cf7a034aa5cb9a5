package app.compose.radio

import androidx.compose.runtime.Composable
import d1.f_2
import g1.c_2
import g1.e_2
import t1.g_2
import z0.c0_2

/**
 * Every ButtonColorScheme field is mapped one-to-one below, so a new field needs a mapping here
 * too.
 */
@Composable
fun CmpButtonBase(
    modifier: g_2 = g_2.e0,
    colors: ButtonColorScheme = ButtonColorScheme(),
    shape: f_2 = d1.g_2.c(ButtonDimens.cornerRadius),
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Content padding is zero, so any inner spacing must come from the content itself.
    e_2.a(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        // No elevation: the button is drawn flat
        elevation = null,
        shape = shape,
        colors = c_2.a(
            backgroundColor = colors.backgroundColor,
            contentColor = colors.contentColor,
            disabledContentColor = colors.disabledContentColor,
            disabledBackgroundColor = colors.disabledBackgroundColor
        ),
        contentPadding = c0_2.a(k3.g_2(0F)),
        content = { content() }
    )
}
