/*
 * Draws a horizontal timeline strip in which finished segments get widths proportional to
 * editedDuration, in-progress items share the leftover width, and a translucent overlay marks
 * progress across the finished part. VideoSegmentsView reads both lists through provider lambdas,
 * turns durations into pixel widths, then lays out ItemSegment and ItemSegmentProgress side by
 * side in one Row. ItemSegmentProgress paints a solid bar under an animated striped bar built by
 * createStripeBrush. Widths are memoized with remember keys on the available width, the segment
 * list and the in-progress count.
 */
package app.editor.components2

import color.parseColor

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evnelor.android.editor.presentation.editor.Segment
import coil.ImageLoader
import videoeditor.PlayerProgress
import videoeditor.SegmentProgress

@Composable
fun VideoSegmentsView(
    modifier: Modifier = Modifier,
    segmentsProvider: () -> List<Segment>,
    segmentsInProgressProvider: () -> List<SegmentProgress>,
    imageLoader: ImageLoader,
    segmentClick: () -> PlayerProgress? = { null },
    onIndex: (Int) -> Unit = {}
) {
    BoxWithConstraints(
        modifier = modifier
            .padding(horizontal = VideoSegmentsDimens.horizontalPadding)
    ) {
        val density = LocalDensity.current
        // 1. Получаем и фильтруем данные
        val segments = segmentsProvider().filter { it.editedDuration != 0L }
        val segmentsInProgress = segmentsInProgressProvider()
        // 2. Вычисляем ширину виджетов (в пикселях)
        val parentWidthPx = maxWidth
        val maxWidthPx = density.run { parentWidthPx.toPx() }
        val segmentWidthsPx = remember(maxWidthPx, segments) {
            // Each width is editedDuration / 10000 of the full width, truncated to Int; for
            // example 2500 on a 1000 px strip gives 250 px, and 10000 fills the strip.
            segments.map { (it.editedDuration / 10000f * maxWidthPx).toInt() }
        }
        val segmentsWidthPx = remember(segmentWidthsPx) {
            segmentWidthsPx.sum()
        }
        // Total width of the finished segments in dp; the overlay Canvas is sized to it, so its
        // progress covers only the finished part.
        val segmentsWidthDp = density.run { segmentsWidthPx.toDp() }
        val segmentsInProgressWidthPx = remember(segmentWidthsPx, segmentsInProgress.size) {
            // The leftover width is split evenly; for example 1000 px with 400 px taken and 3
            // items in progress gives 200 px each. With no items in progress the map below is
            // empty, so this quotient is never used.
            val inProgressWidthPx = (maxWidthPx - segmentWidthsPx.sum()) / segmentsInProgress.size
            val minInProgressWidthPx = density.run { 30.dp.toPx() }
            // All entries are equal, so the 30 dp floor keeps either every item or none.
            segmentsInProgress.map { inProgressWidthPx }.filter { it >= minInProgressWidthPx }
        }
        val shape = RoundedCornerShape(VideoSegmentsDimens.cornerRadius)
        // 3. Отрисовка View
        Row(modifier = modifier.fillMaxWidth()) {
            segments.forEachIndexed { index, seg ->
                ItemSegment(
                    modifier = Modifier
                        .width(with(density) { segmentWidthsPx[index].toDp() })
                        .fillMaxHeight()
                        .clip(shape)
                        .clickable {

                            // Reports the position within the filtered list.
                            onIndex(index) }
                    ,
                    editUUID = seg.uuid,
                    imageLoader = imageLoader,
                    sourcePath = seg.path,
                    width = (with(density) { segmentWidthsPx[index].toDp() }).value,
                    originDuration = seg.originDuration,
                    color = seg.editedDuration)
            }
            // Because the filter keeps all or none, these indexes line up with segmentsInProgress
            // whenever anything is drawn.
            segmentsInProgressWidthPx.forEachIndexed { index, viewWidth ->
                ItemSegmentProgress(
                    modifier = Modifier
                        .width(with(density) { viewWidth.toDp() })
                        .fillMaxHeight()
                        .clip(shape),
                    segmentsInProgress[index].secondaryProgress,
                    segmentsInProgress[index].primaryProgress)
            }
        }
        // 4. Поверх сегментов рисуем состояние из segmentClick
        Canvas(modifier = Modifier.width(segmentsWidthDp).fillMaxHeight()) {
            // A null result draws nothing; otherwise white at 30% alpha covers that fraction of
            // the width, e.g. 0.5 over 600 px fills 300 px.
            segmentClick()?.let { progress ->
                drawRect(Color.White.copy(alpha = 0.3f), size = Size(size.width * progress.playCoub.progress, size.height))
            }
        }
    }
}

@Composable
fun ItemSegmentProgress(
    modifier: Modifier = Modifier,
    startFraction: Float,
    endFraction: Float
) {
    val baseColor = Color
    val segmentInProgressStripeWidth = 10.dp
    val segmentInProgressStripeColor1 = baseColor.White.copy(alpha = 0.3f)
    val segmentInProgressStripeColor2 = baseColor.Transparent

    val segmentInProgressBgColor = createStripeBrush(
        segmentInProgressStripeColor1,
        segmentInProgressStripeColor2,
        segmentInProgressStripeWidth
    )
    Box(modifier = modifier
        .drawBehind {
            val cornerRadiusPx = VideoSegmentsDimens.cornerRadius.toPx()
            val cornerRadius = CornerRadius(cornerRadiusPx, cornerRadiusPx)
            // Both fractions scale the full box width, so 1 spans it and 0 draws nothing.
            val primaryRectSize = Size(size.width * startFraction, size.height)
            val secondaryRectSize = Size(size.width * endFraction, size.height)
            // The background fills the whole box first so the unfilled remainder stays visible.
            drawRect(
                color = "#383845".parseColor()
            )
            drawRoundRect(
                color = "#0332FF".parseColor(),
                size = primaryRectSize,
                cornerRadius = cornerRadius
            )
            // Drawn last, so the stripes sit above the solid bar where they overlap.
            drawRoundRect(
                brush = segmentInProgressBgColor,
                size = secondaryRectSize,
                cornerRadius = cornerRadius
            )
        })

}


@Composable
fun ItemSegment(
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader,
    editUUID: String,
    contentPadding: PaddingValues = PaddingValues(),
    sourcePath: String,
    width: Float,
    originDuration: Long,
    color: Long
) {
    BoxWithConstraints(modifier)
    {
        // Delegates drawing with fade-in always on; width arrives as the plain Float value of the
        // dp width.
        VideoFrameTimelineContent(
            imageLoader = imageLoader,
            sourcePath = sourcePath,
            width = width,
            originDuration = originDuration,
            color = color,
            editUUID = editUUID,
            isFadeIn = true,
            contentPadding = contentPadding
        )
    }
}

@Composable
fun createStripeBrush(color1: Color, color2: Color, stripeWidth: Dp): Brush {
    val density = LocalDensity.current
    val stripeWidthPx = with(density) { stripeWidth.toPx() }
    // The transition is remembered in the caller's composition, so each ItemSegmentProgress runs
    // its own animation.
    val infiniteTransition = rememberInfiniteTransition()

    // The offset runs linearly from two stripe widths to 0 over 1000 ms and restarts; moving (2w,
    // 2w) along the diagonal equals exactly two gradient periods, so each restart lands on the
    // same pattern.
    val offset by infiniteTransition.animateFloat(
        initialValue = 2 * stripeWidthPx,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1000, easing = LinearEasing)
        )
    )

    // Two stops at 0.3 make a hard edge: the first 30% of each tile is color2 and the rest color1,
    // and Repeated tiling along the diagonal turns this into stripes.
    return Brush.linearGradient(
        colorStops = arrayOf(
            0.3f to color2,
            0.3f to color1
        ),
        start = Offset(offset, offset),
        end = Offset(offset + stripeWidthPx, offset + stripeWidthPx),
        tileMode = TileMode.Repeated
    )
}
