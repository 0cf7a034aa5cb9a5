/*
 * Provides flat Material button composables for the editor. CommonButton wraps Material Button
 * with no elevation, no content padding, and colors and shape chosen by the caller. ToolbarButton
 * builds on it to show a single square drawable icon. Neither composable holds state; colors,
 * enabled and the click handler all come from the caller.
 */
package app.editor.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * A 35 dp [CommonButton] that shows the drawable [iconRes] as its icon.
 */
@Composable
fun ToolbarButton(
    modifier: Modifier = Modifier,
    iconRes: Int,
    contentColor: Color = Color.White,
    backgroundColor: Color = Color.Transparent,
    disabledBackgroundColor: Color = Color.Transparent,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    // The 35 dp size is chained onto the caller's modifier. ToolbarButton passes neither
    // disabledContentColor nor shape, so CommonButton's defaults apply: white at half alpha when
    // disabled, and 10 dp rounded corners.
    CommonButton(
        modifier = modifier.size(35.dp),
        contentColor = contentColor,
        backgroundColor = backgroundColor,
        disabledBackgroundColor = disabledBackgroundColor,
        enabled = enabled,
        onClick = onClick,
    ) {
        // With a null content description, accessibility services get no spoken label for the
        // icon. Icon tints the drawable with the content color that Button provides, so
        // contentColor recolors it.
        Icon(painterResource(iconRes), null)
    }
}

/**
 * A button without elevation and content padding, showing [content].
 */
@Composable
fun CommonButton(
    modifier: Modifier = Modifier,
    contentColor: Color = Color.White,
    backgroundColor: Color = Color.Transparent,
    disabledContentColor: Color = Color.White.copy(alpha = 0.5f),
    disabledBackgroundColor: Color = Color.Transparent,
    shape: Shape = RoundedCornerShape(10.dp),
    enabled: Boolean = true,
    onClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // No elevation and zero content padding let the content fill the shape edge to edge.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        elevation = null,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            contentColor = contentColor,
            disabledBackgroundColor = disabledBackgroundColor,
            disabledContentColor = disabledContentColor,
        ),
        contentPadding = PaddingValues(0.dp)
    ) { content() }
}
