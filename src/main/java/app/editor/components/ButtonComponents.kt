package app.editor.components

import androidx.compose.runtime.Composable
import d1.f_2
import g1.c_2
import g1.e_2
import g1.g0_2
import t1.g_2
import y1.d2_2
import z0.c0_2
import z0.o0_2

/**
 * A 35 dp [CommonButton] that shows the drawable [iconRes] as its icon.
 */
@Composable
fun ToolbarButton(
    modifier: g_2 = g_2.e0,
    iconRes: Int,
    contentColor: Long = d2_2.b.a(),
    backgroundColor: Long = d2_2.b.g(),
    disabledBackgroundColor: Long = d2_2.b.e(),
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The 35 dp is applied on top of the caller's modifier. disabledContentColor keeps
    // CommonButton's default.
    CommonButton(
        modifier = o0_2.p(modifier, k3.g_2.g(35f)),
        contentColor = contentColor,
        backgroundColor = backgroundColor,
        disabledBackgroundColor = disabledBackgroundColor,
        enabled = enabled,
        onClick = onClick,
    ) {
        g0_2.a(q2.c_2.d(iconRes), null)
    }
}

/**
 * A button without elevation and content padding, showing [content].
 */
@Composable
fun CommonButton(
    modifier: g_2 = g_2.e0,
    contentColor: Long = d2_2.b.g(),
    backgroundColor: Long = d2_2.b.c(),
    disabledContentColor: Long = d2_2.l(d2_2.b.g(), 0.5f, 0f, 0f, 0f, 14, null),
    disabledBackgroundColor: Long = d2_2.b.e(),
    shape: f_2 = d1.g_2.c(k3.g_2.g(10f)),
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // No elevation and zero content padding let the content fill the shape edge to edge. The
    // default disabled content color is derived from the default content color with 0.5 as its
    // first adjustment.
    e_2.a(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
            elevation = null,
            shape = shape,
            colors = c_2.a.a(
                    backgroundColor = backgroundColor,
                    contentColor = contentColor,
                    disabledBackgroundColor = disabledBackgroundColor,
                    disabledContentColor = disabledContentColor,
            ),
            contentPadding = c0_2.a(k3.g_2.g(0f))
    ) { content() }
}
