/*
 * Draws a full-height, 3 dp, round-capped white vertical line at a fraction of the draw area's
 * width.
 */
package app.editor.components2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

fun DrawScope.drawStrokeLine(center: Float) {
    // Zero or negative fractions draw nothing; 0.25 on a 400 px width puts the line at x = 100.
    if (center > 0f) {
        val stroke = 3.dp.toPx()
        // center is a fraction of the width
        val x = size.width * center
        drawLine(
            start = Offset(x = x, y = 0f),
            end = Offset(x = x, y = size.height),
            color = Color.White,
            strokeWidth = stroke,
            cap = StrokeCap.Round,
        )
    }
}
