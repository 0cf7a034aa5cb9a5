/*
 * Draws a 40 dp rounded icon button for player controls, with a dark fill that drops to half
 * opacity when disabled. The icon tint is picked from isActive, isHighlighted and enabled, and it
 * overrides the button's own content colors.
 */
package app.editor.components2

import color.parseColor

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun PlayerButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    onClick: () -> Unit = {},
    enabled: Boolean = true,
    isActive: Boolean = false,
    isHighlighted: Boolean = false,
) {
    val activeIconColor = Color.White
    val inActiveIconColor = "#A2A6B2".parseColor()
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.size(40.dp).then(modifier),
        shape = RoundedCornerShape(12.dp),
        colors =
            ButtonDefaults.buttonColors(
                backgroundColor = "#24242B".parseColor(),
                disabledBackgroundColor =
                    "#24242B".parseColor().copy(
                        alpha = 0.5f,
                    ),
                contentColor = activeIconColor,
                disabledContentColor = inActiveIconColor,
            ),
        contentPadding = PaddingValues(0.dp),
    ) {
        val iconColor =
            when {
                // White when active and highlighted, or when inactive and enabled; active but not
                // highlighted stays grey even while enabled.
                isActive && isHighlighted || isActive.not() && enabled -> {
                    activeIconColor
                }

                else -> inActiveIconColor
            }
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = iconColor,
        )
    }
}
