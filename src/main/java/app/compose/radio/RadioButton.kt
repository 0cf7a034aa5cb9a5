/*
 * Renders one selectable row of a radio group: a themed icon, a localized title that fills the
 * middle, and a radio mark at the end. The composable keeps no selection state. The caller passes
 * checked, and a tap sends the title resource id back through onChangeState, so the parent decides
 * which option is selected and recomposes each row. When enabled is false the row ignores taps and
 * draws at half opacity.
 */
package app.compose.radio

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.icons.AppIcons
import theme2.CoubTheme

@Composable
fun CmpRadioButton(
    checked: Boolean,
    onChangeState: (Int) -> Unit,
    @StringRes titleRes: Int,
    @DrawableRes iconRes: Int,
    enabled: Boolean = true
) {
    // stringResource reads the text during composition, so the title follows locale and
    // configuration changes.
    val title = stringResource(titleRes)
    // Modifier order matters here. clip comes before background and clickable, so both the fill
    // and the touch ripple stay inside the 12 dp rounded corners. padding comes after clickable,
    // so the 15 dp end inset is still part of the tappable area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .clip(RoundedCornerShape(12.dp))
            .background(CoubTheme.colors.background)
            // the title resource is what identifies the chosen option
            .clickable(enabled = enabled) { onChangeState(titleRes) }
            .padding(end = 15.dp)
            .alpha(if (enabled) 1f else 0.5f),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 50 dp slot gives every icon the same width, so titles line up across rows
        // whatever each icon's own size.
        Box(modifier = Modifier.size(50.dp).align(Alignment.CenterVertically)) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.align(Alignment.Center),
                tint = CoubTheme.colors.content
            )
        }
        Spacer(modifier = Modifier.width(5.dp))
        // weight(1f) gives the title all the width left over, which pushes the radio mark to the
        // end edge.
        Text(
            text = title,
            modifier = Modifier.fillMaxWidth().weight(1f),
            color = CoubTheme.colors.content,
            style = CoubTheme.typography.font15Medium
        )
        // the radio mark keeps its own colors only while checked
        Image(
            painter = painterResource(AppIcons.radio),
            contentDescription = "",
            modifier = Modifier.size(25.dp),
            colorFilter = if (checked) null else ColorFilter.tint(CoubTheme.colors.contentSecondary)
        )
    }
}
