/*
 * Lays out a title between two icon slots drawn by ToolbarIcon. Both slots keep one fixed size
 * whether or not an icon is given, and the title takes the width left between them.
 */
package app.compose.toolbar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme2.CoubTheme

/**
 * A toolbar row: a round start icon, the title centred in the rest and a round end icon. A null
 * icon leaves an empty space of the same size, so the title stays centred.
 */
@Composable
fun CmpToolbar(
    title: Int? = null,
    startIcon: Int? = null,
    endIcon: Int? = null,
    onStartClick: () -> Unit = EmptyActionOne,
    onEndClick: () -> Unit = EmptyActionTwo,
) {
    // Height is fixed at 56 dp with 20 dp side padding; on a 360 dp wide screen that leaves 320
    // dp, of which the two 36 dp slots take 72 and the title gets 248.
    Row(
        modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 20.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ToolbarIcon(startIcon, onStartClick)
        // A null title shows an empty string rather than calling stringResource, which needs a
        // real resource id.
        Text(
            text = if (title == null) "" else stringResource(title),
            modifier = Modifier.weight(1f),
            color = CoubTheme.colors.content,
            textAlign = TextAlign.Center,
            style = CoubTheme.typography.font17Bold
        )
        ToolbarIcon(endIcon, onEndClick)
    }
}

@Composable
private fun ToolbarIcon(icon: Int?, onClick: () -> Unit) {
    // One size for both branches keeps the slot widths equal.
    val modifier = Modifier.size(36.dp)
    if (icon != null) {
        // Clipping comes before background and clickable so the fill and the press ripple stay
        // inside the circle.
        Box(
            modifier = modifier.clip(CircleShape).background(CoubTheme.colors.surface).clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            Icon(painter = painterResource(icon), contentDescription = null, tint = CoubTheme.colors.content)
        }
    } else {
        Box(modifier = modifier)
    }
}
