/*
 * Shows a horizontal strip of video thumbnails that together span frameWidth, each decoded by Coil
 * at an evenly spaced timestamp. Drags go through the scrollable modifier, are applied to the
 * LazyRow, and the resulting scroll offset is turned back into a playback position for
 * onPositionChanged. Drag state is sent through onToggle, and a drag is stopped while playback
 * runs. When editUUID changes, the list jumps to the offset that matches position.
 */
package app.editor.components2

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.gestures.stopScroll
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import kotlinx.coroutines.launch
import kotlin.math.ceil

@Composable
fun VideoFrameTimeline(
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader,
    sourcePath: String,
    frameWidth: Dp,
    duration: Long,
    position: Long,
    editUUID: String,
    showCurrent: Boolean,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    isPlaying: Boolean = false,
    onPositionChanged: (position: Long, fromUser: Boolean) -> Unit = { _, _ -> },
    onToggle: (canScroll: Boolean) -> Unit = {},
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val itemWidth = VideoFrameTimelineDefaults.itemWidth
    val cornerRadius = VideoFrameTimelineDefaults.cornerRadius
    val density = LocalDensity.current
    val itemWidthPx = with(density) { itemWidth.toPx() }
    val frameWidthPx = with(density) { frameWidth.toPx() }

    // With frameWidth 250px and an item width of 60px, the count is ceil(4.17) = 5 and the last
    // item gets 250 - 4 * 60 = 10px.
    val (frameCount, remainingPx) = remember(frameWidth, duration) {
        val count = ceil(frameWidthPx / itemWidthPx).toInt()
        Pair(count, frameWidthPx - (count - 1) * itemWidthPx)
    }
    val remainingDp = with(density) { remainingPx.toDp() }
    // Rebuilds the full strip width: 4 * 60 + 10 = 250px in the example above.
    val adjustedPixels = remember(frameCount) { (frameCount - 1) * itemWidthPx + remainingPx }
    // Integer division: a 10000 ms clip over 5 frames gives 2000 ms per frame.
    val frameDuration = remember(frameCount, duration) { duration / frameCount }
    // Positive only for clips longer than 10000 ms, so shorter clips cannot be dragged at all.
    val durationDiff = remember(duration) { (duration - 10000L).coerceAtLeast(0L) }
    val firstCorner = remember { RoundedCornerShape(cornerRadius, 0.dp, 0.dp, cornerRadius) }
    val lastCorner = remember { RoundedCornerShape(0.dp, cornerRadius, cornerRadius, 0.dp) }

    val lazyListState = rememberLazyListState()

    // Drags are applied to the list manually so the reported position can be derived from the scroll offset.
    val scrollableState = rememberScrollableState { delta ->
        scope.launch {
            // The delta is negated so a leftward drag advances the list, then scaled by 0.8 and
            // truncated, e.g. delta -7.5 scrolls 6px forward.
            lazyListState.scrollBy(-(delta * 0.8f).toInt().toFloat())
            // Offset divided by strip width gives the played fraction, e.g. 125px of 250px on a
            // 10000 ms clip reports 5000 ms; fromUser is true only for leftward drags.
            val positionRatio = toPixelOffset(lazyListState, itemWidthPx) / adjustedPixels
            onPositionChanged(
                (duration * positionRatio).toLong(),
                delta < 0f,
            )
        }
        // Returning the whole delta marks it as fully consumed, however far the list actually
        // moved.
        delta
    }

    val canScroll by remember { derivedStateOf { scrollableState.isScrollInProgress } }
    LaunchedEffect(canScroll) { onToggle(canScroll) }
    // If playback runs while a drag or fling is active, the scroll is stopped.
    LaunchedEffect(canScroll, isPlaying) {
        if (canScroll && isPlaying) {
            scrollableState.stopScroll()
        }
    }

    // Keyed only on editUUID, so later position changes do not move the list; e.g. 2500 of 10000
    // ms gives 0.25 * 250 = 62px from item 0.
    LaunchedEffect(editUUID) {
        val positionRatio = position.toFloat() / duration
        lazyListState.scrollToItem(0, (adjustedPixels * positionRatio).toInt())
    }

    // With showCurrent, every thumbnail timestamp is shifted forward by the current position.
    val contentStartTime = if (showCurrent) position else 0L

    // Direct touch scrolling of the list is off, so all movement comes from the scrollable state
    // above.
    LazyRow(
        modifier = modifier.scrollable(
            scrollableState,
            Orientation.Horizontal,
            enabled = durationDiff > 0,
        ),
        state = lazyListState,
        contentPadding = contentPadding,
        userScrollEnabled = false,
    ) {
        for (frameIndex in 0..<frameCount) {
            // Every item but the last has the full width; the last takes the leftover pixels.
            val width = if (frameIndex < (frameCount - 1)) itemWidth else remainingDp

            item {
                // Frame index 3 with 2000 ms per frame requests the frame at contentStartTime +
                // 6000 ms.
                AsyncImage(
                    modifier = Modifier
                        .width(width)
                        .fillMaxHeight()
                        .let {
                            // A single frame matches index 0 first, so only its left corners are
                            // rounded.
                            when (frameIndex) {
                                0 -> it.clip(firstCorner)
                                frameCount - 1 -> it.clip(lastCorner)
                                else -> it
                            }
                        },
                    model = ImageRequest.Builder(context)
                        .data(sourcePath)
                        .videoFrameMillis(contentStartTime + (frameIndex.toLong() * frameDuration))
                        .build(),
                    contentDescription = "",
                    imageLoader = imageLoader,
                    contentScale = ContentScale.Crop,
                )
            }
        }
    }
}

// Scroll offset of the list in pixels, assuming every item before the first visible one has the given width.
private fun toPixelOffset(state: LazyListState, itemWidthPx: Float): Float =
    state.firstVisibleItemIndex * itemWidthPx + state.firstVisibleItemScrollOffset
