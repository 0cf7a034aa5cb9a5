/*
 * Draws one audio segment as a blue, rounded, clickable bar on the editor timeline. The bar holds
 * white waveform bars along its bottom, a one-line label with the duration and optional name, and
 * a vertical playhead when position is nonzero. The width of the enclosing BoxWithConstraints sets
 * how many peaks are drawn and where the playhead falls. When editAudio has a changePosition, a
 * time badge with a stem is drawn above the bar at the matching x.
 */
package app.editor.components2

import color.parseColor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import videoeditor.EditAudio
import com.evnelor.android.editor.presentation.editor.AudioSegment
import theme2.AppTheme

@Composable
fun BoxWithConstraintsScope.AudioFrameTimeline(
    modifier: Modifier = Modifier,
    isOriginal: Boolean,
    audioSegment: AudioSegment,
    position: Long,
    editAudio: EditAudio,
    onClick: () -> Unit = {},
) {
    val density = LocalDensity.current
    // Pixel width available to the whole timeline; it sizes the waveform and also places the
    // change-position badge.
    val containerWidth = constraints.maxWidth
    val heightItem = 15.dp
    val heightPx = with(density) { heightItem.toPx() }.toInt()
    // Stroke and gap are cut down to whole pixels, so the bar pitch is an integer; at density 2
    // this is 4 px plus 6 px, a 10 px pitch.
    val stroke = with(density) { 2.dp.toPx() }.toInt()
    val space = with(density) { 3.dp.toPx() }.toInt()
    // Number of bars that fit at one per pitch, for example 1000 px / 10 px = 100 bars; peaks past
    // that count are dropped.
    val wavePeaksWidth = remember(containerWidth) { containerWidth / (stroke + space) }
    val wavePeaks = remember(wavePeaksWidth, audioSegment.wavePeaks) { audioSegment.wavePeaks.take(wavePeaksWidth) }
    // Falls back to 1f when there are no peaks or the largest one is not positive, so the scale
    // below never divides by zero or by a negative.
    val maxPeak = remember(wavePeaks) { wavePeaks.maxOrNull()?.takeIf { it > 0f } ?: 1f }
    val durationMs = if (isOriginal) {
        audioSegment.originDurationMs
    } else {
        audioSegment.editedDurationMs
    }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(AudioTimelineDefaults.cornerRadius))
            .background("#3982F7".parseColor())
            .clickable { onClick() },
        contentAlignment = Alignment.TopStart,
    ) {
        if (wavePeaks.isNotEmpty()) {
            Canvas(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 10.dp)
                    .height(heightItem)
                    .align(Alignment.BottomCenter)
            ) {
                // Each bar's x is index times the pitch from the padded left edge; its top y is
                // peak / maxPeak of heightPx (half the max with heightPx 30 gives y 15), and it
                // runs down to the canvas bottom.
                for ((index, peak) in wavePeaks.withIndex()) {
                    drawLine(
                        color = Color.White,
                        start = Offset(x = (stroke + space) * index.toFloat(), y = heightPx * peak.toFloat() / maxPeak),
                        end = Offset(x = (stroke + space) * index.toFloat(), y = size.height),
                        strokeWidth = stroke.toFloat(),
                        cap = StrokeCap.Round,
                        alpha = 0.5f
                    )
                }
            }
        }
        // The display name is added in parentheses only when it is neither null nor blank.
        Text(
            text = formatAudioDuration(durationMs) + audioSegment.displayName.takeIf { !it.isNullOrBlank() }?.let { " ($it)" }
                .orEmpty(),
            modifier = Modifier.padding(10.dp),
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.font15Medium
        )
        // Zero counts as no playhead, so a playhead at exactly the start is not drawn.
        if (position != 0L) {
            Canvas(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                val strokePx = 3.dp.toPx()
                // For the original track the position is shifted by editedStartMs, so it lands on
                // the scale of the whole original duration.
                val pos = if (isOriginal) {
                    position + audioSegment.editedStartMs
                } else {
                    position
                }
                // Maps milliseconds linearly onto the canvas width: 2500 ms of 10000 ms on a 400
                // px bar gives x 100.
                val posPx = pos.toFloat() / durationMs * size.width
                drawLine(
                    color = Color.White,
                    start = Offset(x = posPx, y = 0f),
                    end = Offset(x = posPx, y = size.height),
                    strokeWidth = strokePx,
                    cap = StrokeCap.Round,
                )
            }
        }
    }
    // This is emitted after the Box into the BoxWithConstraints scope, so it can be shifted above
    // the bar; its x uses the full container width, not the bar's own width.
    editAudio.changePosition?.let { position ->
        val positionX = containerWidth * (position.toFloat() / durationMs)
        Column(
            modifier = Modifier
                .wrapContentWidth()
                .height(38.dp)
                .graphicsLayer {
                    // Lifts the 38 dp column above the bar with a 3 dp gap, and moves it left by
                    // half the 33 dp badge width so the badge and stem center on positionX.
                    translationY = -41.dp.toPx()
                    translationX = positionX - (33.dp / 2).toPx()
                },
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = formatMinutesSeconds(position),
                modifier = Modifier
                    .width(33.dp)
                    .height(20.dp)
                    .background("#3982F7".parseColor(), RoundedCornerShape(27.dp))
                    .wrapContentHeight(),
                color = Color.White,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.font13Medium,
            )
            // Fills the 18 dp left below the 20 dp label, forming a 3 dp stem that points down at
            // the bar.
            Spacer(
                modifier = Modifier
                    .fillMaxHeight()
                    .width(3.dp)
                    .background("#3982F7".parseColor()),
            )
        }
    }
}
