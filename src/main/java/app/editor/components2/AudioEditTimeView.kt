/*
 * Shows a millisecond duration as small, centered grey text inside a box that gets its size only
 * from the caller's modifier.
 */
package app.editor.components2

import color.parseColor

import androidx.compose.foundation.layout.Box
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import theme2.AppTheme

@Composable
fun AudioEditTimeView(
    modifier: Modifier = Modifier,
    millis: Long
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The text is centered by both the box alignment and TextAlign, so wrapped lines stay
        // centered too.
        Text(
            text = millis.formatAudioDuration(),
            color = "#7C7F8B".parseColor(),
            textAlign = TextAlign.Center,
            style = AppTheme.typography.font10Medium,
        )
    }
}
