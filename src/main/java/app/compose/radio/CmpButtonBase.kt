/*
 * Wraps the Material Button so every app button uses the same flat style and takes its colors from
 * a ButtonColorScheme. The slot content draws whatever the caller passes.
 */
package app.compose.radio

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

@Composable
fun CmpButtonBase(
    modifier: Modifier = Modifier,
    colors: ButtonColorScheme = ButtonColorScheme(),
    shape: Shape = RoundedCornerShape(ButtonDimens.cornerRadius),
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // Material Button chooses between the enabled and disabled color pairs based on enabled.
    // Elevation null removes the shadow, and zero contentPadding leaves spacing entirely to the
    // caller's content.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = null,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colors.backgroundColor,
            contentColor = colors.contentColor,
            disabledContentColor = colors.disabledContentColor,
            disabledBackgroundColor = colors.disabledBackgroundColor
        ),
        contentPadding = PaddingValues(0.dp),
        content = { content() }
    )
}
