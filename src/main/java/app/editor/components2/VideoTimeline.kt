/*
 * Draws a ruler and a segment bar for the editor. The top row shows the even numbers from 0 to
 * tickCount, with five evenly weighted dots after every label below tickCount. When a segment is
 * selected, a canvas below the row draws one horizontal line for each nonzero duration. Line
 * widths are proportional to the durations on a scale of 10000. The selected line is white, or
 * pink when the cut is over the maximum duration, and every other line is dark.
 */
package app.editor.components2

import color.parseColor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.evnelor.android.editor.presentation.editor.EditSegment
import theme2.AppTheme

@Composable
fun VideoTimeline(
    modifier: Modifier = Modifier,
    tickCount: Int = 10,
    segment: EditSegment = EditSegment.empty()
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With tickCount 10 the labels are 0, 2, 4, 6, 8 and 10, and 25 dots share the
            // leftover width equally. With tickCount 9 the last label is 8, and it is still
            // followed by dots.
            for (i in 0..tickCount step 2) {
                Text(
                    text = i.toString(),
                    color = "#7C7F8B".parseColor(),
                    style = AppTheme.typography.font13Medium
                )
                if (i in 0..<tickCount) {
                    repeat(5) {
                        Text(
                            text = "·",
                            modifier = Modifier.weight(1f),
                            color = "#7C7F8B".parseColor(),
                            style = AppTheme.typography.font13Medium,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }

        Spacer(modifier = Modifier.height(5.dp))

        // An index of -1 leaves only the ruler, with no bar drawn.
        if (segment.index != -1)
            Canvas(
                modifier = Modifier.fillMaxWidth().wrapContentHeight()
            ) {
                val y = size.height / 2
                val gap = 5.dp.toPx()
                val strokeWidth = 3.dp.toPx()

                var startX = 0f
                // The zero filter runs before forEachIndexed, so the index compared with
                // segment.index counts only the nonzero durations.
                segment.durations
                    .filter { it != 0L } // remove zero-width segments
                    .forEachIndexed { index, color ->
                        val currentColor = if (index == segment.index) {
                            if (segment.isOverMaxDuration()) "#FF4F83".parseColor() else Color.White
                        } else {
                            "#24242B".parseColor()
                        }

                        // gap is applied only if this is not the last segment
                        val currentGap = if (index != segment.durations.lastIndex) gap else 0f

                        // The lambda's color parameter holds the duration. 2500 on a 400px canvas
                        // gives a 100px line, and durations that sum to 10000 span the full width.
                        val lineWidth = size.width * (color.toFloat() / 10000f)
                        // Round caps extend half the stroke width past each end, so a 5dp gap with
                        // a 3dp stroke leaves roughly 2dp of visible space between lines.
                        drawLine(
                            color = currentColor,
                            start = Offset(
                                x = startX,
                                y = y
                            ),
                            end = Offset(
                                x = startX + lineWidth - currentGap,
                                y = y
                            ),
                            strokeWidth = strokeWidth,
                            cap = StrokeCap.Round
                        )
                        // startX moves forward by the full width rather than width minus gap, so
                        // each gap comes out of its own line and the later lines stay at their
                        // proportional positions.
                        startX += lineWidth
                    }
            }


    }
}
