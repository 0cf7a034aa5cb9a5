/*
 * Builds the standard full-width text button on top of CmpButtonBase, which supplies shape, colors
 * and click handling. This function fixes the size and lays out one centered line of themed text.
 */
package app.compose.radio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme2.CoubTheme

@Composable
fun CmpButtonMain(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    colors: ButtonColorScheme = ButtonColorScheme(),
) {
    // The caller's modifier comes first in the chain, so fillMaxWidth and the fixed ButtonDimens
    // height are applied after it.
    CmpButtonBase(
        modifier = modifier.fillMaxWidth().height(ButtonDimens.height),
        colors = colors,
        enabled = enabled,
        onClick = onClick
    ) {
        // The base button sets its content padding to zero, so this Box adds the horizontal inset
        // and centers the label.
        Box(
            modifier = Modifier.padding(horizontal = ButtonDimens.horizontalPadding),
            contentAlignment = Alignment.Center
        ) {
            // Style comes from the theme, so theme changes restyle every main button.
            Text(
                text = text,
                style = CoubTheme.typography.font15SemiBold
            )
        }
    }
}
