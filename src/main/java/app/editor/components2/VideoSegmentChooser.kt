/*
 * Shows a horizontal strip of video segment thumbnails that can be reordered by a long-press drag,
 * followed by tiles for segments still in progress and an add button. VideoSegmentChooser keeps a
 * local copy of the segments, reorders it on each move reported by the reorderable list state, and
 * hands the new order to the caller only when the drag ends. From the saved durations it also
 * works out which segment crosses maxDurationMs and where inside it. SegmentChooserItem draws that
 * point as a vertical line with a label, and draws the selection outline.
 */
package app.editor.components2

import color.parseColor

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import videoeditor.SegmentProgress
import com.evnelor.android.R
import app.editor.components.ContentIcons
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.evnelor.android.editor.presentation.editor.Segment
import org.burnoutcrew.reorderable.ItemPosition
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.detectReorderAfterLongPress
import org.burnoutcrew.reorderable.rememberReorderableLazyListState
import org.burnoutcrew.reorderable.reorderable
import theme2.AppTheme

@Composable
fun ItemSegmentAdd(modifier: Modifier = Modifier, enabled: Boolean, onClick: () -> Unit) {
    // When disabled, the background drops to 0.2 alpha and clickable is turned off, so onClick
    // cannot fire.
    Box(
        modifier = modifier
            .size(30.dp)
            .background(Color.White.copy(alpha = if (enabled) 1f else 0.2f), RoundedCornerShape(10.dp))
            .clickable(enabled = enabled) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Icon(painterResource(ContentIcons.plus()), "", modifier = Modifier.size(16.dp))
    }
}

@Composable
fun ItemSegmentCancel(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // Clipping comes before background and clickable, so both the fill and the press indication
    // stay inside the rounded corners.
    Box(modifier
        .size(30.dp)
        .clip(RoundedCornerShape(10.dp))
        .background("#FF4F83".parseColor())
        .clickable { onClick() }, contentAlignment = Alignment.Center) {
        Icon(painterResource(ContentIcons.close()), "", modifier = Modifier.size(16.dp), tint = Color.White)
    }
}

@Composable
fun ItemSegmentProgressCancelable(
    modifier: Modifier,
    uuid: String, primaryProgress: Float, secondaryProgress: Float,
    onClick: (String) -> Unit
) {
    // A click anywhere on the tile reports this uuid. The close icon is drawn over the progress
    // content, which fills the tile.
    Box(modifier = modifier.clickable { onClick(uuid) }, contentAlignment = Alignment.Center) {
        ItemSegmentProgress(Modifier.fillMaxSize(), primaryProgress, secondaryProgress)
        Icon(painterResource(ContentIcons.close()), "", modifier = Modifier.size(16.dp), tint = Color.White)
    }
}

@OptIn(ExperimentalTextApi::class)
@Composable
fun SegmentChooserItem(
    modifier: Modifier = Modifier,
    selected: Boolean = true, dragging: Boolean = false, progressFraction: Float = 0f,
    imageLoader: ImageLoader, imageData: String = "", startMs: Long = 0L, endMs: Long = 0L, durationMs: Long = 0L,
    rotation: Float = 0f
) {
    // The size, rotation and clip are applied before the caller's modifier, so a clickable passed
    // in by the caller acts on the rotated, clipped tile.
    Box(
        modifier = Modifier
            .size(SegmentChooserDimens.itemSize)
            .rotate(rotation)
            .clip(RoundedCornerShape(SegmentChooserDimens.cornerRadius))
            .then(modifier),
        contentAlignment = Alignment.Center
    ) {
        // Coil decodes the video frame at startMs as the thumbnail. It is dimmed to half alpha
        // only when the tile is neither selected nor being dragged.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current).data(imageData).videoFrameMillis(startMs).build(),
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = if (!selected && !dragging) 0.5f else 1f
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(top = 5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // endMs carries the edited duration, so a zero value shows a play icon. The spacer has
            // the same 20dp height, which keeps the duration text at one vertical position in both
            // cases.
            if (endMs == 0L) Icon(painterResource(ContentIcons.play()), "", modifier = Modifier.size(20.dp), tint = Color.White)
            else Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = durationMs.formatSegmentDuration(),
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.current.font13Medium
            )
        }
    }
    // Label drawn under the line that marks the duration limit
    val limitLabel = rememberTextMeasurer().measure(
        text = AnnotatedString(stringResource(R.string.seconds_short_format, "10")),
        style = AppTheme.current.font11SemiBold
    )
    // The canvas is exactly tile-sized, so progressFraction maps straight onto the tile width.
    Canvas(modifier = Modifier.size(SegmentChooserDimens.itemSize)) {
        // The bounds are exclusive. 0 is the default meaning "no marker", and a limit that lands
        // exactly on a tile's end (fraction 1) draws nothing. For example, with fraction 0.75 on a
        // 200px tile, the line is drawn at x = 150.
        if (progressFraction > 0f && progressFraction < 1f) {
            val strokeWidth = 1.5.dp.toPx()
            val lineX = progressFraction * size.width
            drawLine(
                color = Color.White,
                start = Offset(lineX, 0f),
                end = Offset(lineX, size.height),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round
            )
            // The label is centred on the line by shifting it left by half its measured width.
            val labelLeft = lineX - limitLabel.size.width / 2f
            // The label sits 3dp below the tile's bottom edge, outside the canvas area.
            val labelTop = size.height + 3.dp.toPx()
            drawText(limitLabel, Color.White, Offset(labelLeft, labelTop))
        }
        if (selected) {
            // The outline uses the same rotation as the tile's rotate modifier, so the border
            // follows a tilted, dragged tile.
            rotate(rotation) {
                drawRoundRect(
                    color = Color.White,
                    topLeft = Offset.Zero,
                    size = size,
                    cornerRadius = CornerRadius(
                        SegmentChooserDimens.cornerRadius.toPx(),
                        SegmentChooserDimens.cornerRadius.toPx()
                    ),
                    style = Stroke(width = SegmentChooserDimens.borderWidth.toPx())
                )
            }
        }
    }
}

@Composable
fun VideoSegmentChooser(
    modifier: Modifier = Modifier,
    segments: List<Segment>,
    segmentsInProgressProvider: () -> List<SegmentProgress>,
    selectedIndex: Int,
    selectedSegmentDurationMs: Long,
    addEnabled: Boolean,
    onSegmentsReordered: (List<Segment>, String) -> Unit,
    onSegmentSelected: (Int) -> Unit,
    onSegmentAdd: () -> Unit,
    onSegmentCancel: (String) -> Unit,
    imageLoader: ImageLoader,
    maxDurationMs: Long = 10_000L,
    contentPadding: PaddingValues = PaddingValues(horizontal = EditorDimens.horizontalPadding)
) {
    // Holds the key of the last moved item. It stays empty if no move happened or the key is not a
    // String.
    var draggedUuid by remember { mutableStateOf("") }
    // Capturing the uuid lets the highlight follow the selected segment while local reordering
    // shifts positions. selectedIndex must be a valid index into segments, or this lookup throws.
    val selectedUuid = remember(segments.hashCode(), selectedIndex) { segments[selectedIndex].uuid }
    // Local working order that drags mutate. It is reset to the incoming list whenever the
    // segments' hash changes.
    var segmentsState by remember(segments.hashCode()) { mutableStateOf(segments) }

    // rememberUpdatedState lets the reorderable state, which is built once, always call the newest
    // closure with the current segments and segmentsState.
    val onMoveState = rememberUpdatedState<(ItemPosition, ItemPosition) -> Unit> { from, to ->
        if (segments.lastIndex >= to.index && segments.lastIndex >= from.index) {
            // The key is the segment uuid set by itemsIndexed below.
            draggedUuid = from.key as? String ?: ""
            // Move the item, swap the order indexes of both moved segments and re-sort by them
            segmentsState = segmentsState.toMutableList()
                .apply { add(to.index, removeAt(from.index)) }
                .let { list ->
                    val fromOrder = list[from.index].index
                    // For an adjacent move from 0 to 1 with order indexes A=0, B=1, C=2: the list
                    // becomes [B, A, C], fromOrder = 1 and toOrder = 0. B then gets 0 and A gets
                    // 1, so the sort yields B, A, C.
                    val toOrder = list[to.index].index
                    list.mapIndexed { index, segment ->
                        when (index) {
                            from.index -> segment.copy(index = toOrder)
                            to.index -> segment.copy(index = fromOrder)
                            else -> segment
                        }
                    }
                }
                .sortedBy { it.index }
        }
    }
    // The caller receives a copy of the reordered list together with the dragged uuid.
    val onDragEndState = rememberUpdatedState<() -> Unit> {
        onSegmentsReordered(segmentsState.toMutableList(), draggedUuid)
    }

    // The state's lambdas only forward to the current values held by the updated-state wrappers.
    val state = rememberReorderableLazyListState(
        onMove = { from, to -> onMoveState.value(from, to) },
        onDragEnd = { _, _ -> onDragEndState.value() }
    )

    // Recomputed whenever the segments' hash changes.
    val savedMs: Long = remember(segments.hashCode()) { segments.sumOf { it.savedDuration } }
    // editedMs is used only as a recompute key for limitMarker.
    val editedMs: Long = remember(segments.hashCode()) { segments.sumOf { it.editedDuration } }

    // segment, to which the limit belongs, and the fraction of it
    val limitMarker: Pair<Int, Float>? = remember(segmentsState, editedMs) {
        // A marker exists only when the total saved duration exceeds the maximum. Reordering does
        // not change this total, since it only permutes the list.
        if (savedMs > maxDurationMs) {
            var limit = maxDurationMs
            var limitIndex = -1
            var fraction = 0f
            run search@{
                // Subtract saved durations in display order until the remaining budget reaches
                // zero or less. For example, with a maximum of 10000 and durations [4000, 8000,
                // 3000], the budget is 6000 after the first item and -2000 after the second. That
                // gives index 1 and fraction (-2000 + 8000) / 8000 = 0.75.
                segmentsState.forEachIndexed { i, item ->
                    limit -= item.savedDuration
                    if (limit <= 0L) {
                        limitIndex = i
                        // Adding back the item's duration gives the part of this segment that
                        // still fits, as a share of its length. The result falls in (0, 1].
                        fraction = (limit + item.savedDuration).toFloat() / item.savedDuration
                        return@search
                    }
                }
            }
            // Because limitMarker is keyed on segmentsState, the marker moves to whichever segment
            // crosses the limit in the current drag order.
            limitIndex to fraction
        } else {
            null
        }
    }

    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
        // The caller's modifier comes first, then the reorder handling. Drags start only after a
        // long press, so short taps still reach each tile's clickable.
        LazyRow(
            modifier = modifier
                .fillMaxWidth()
                .height(SegmentChooserDimens.itemSize)
                .reorderable(state)
                .detectReorderAfterLongPress(state),
            state = state.listState,
            contentPadding = contentPadding,
            horizontalArrangement = Arrangement.spacedBy(SegmentChooserDimens.itemSpacing, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Keying by uuid lets Compose and the reorder library track tiles across moves, so
            // uuids must be unique.
            itemsIndexed(segmentsState, key = { _, segment -> segment.uuid }) { index, item ->
                ReorderableItem(reorderableState = state, key = item.uuid) { isDragging ->
                    val rotation = if (isDragging) state.draggingItemLeft.coerceIn(-10f, 10f) else 0f
                    // Only the segment that crosses the limit gets a non-zero fraction. All other
                    // tiles draw no line.
                    val fraction =
                        if (limitMarker != null && index == limitMarker.first) limitMarker.second else 0f
                    // The selected position shows the live duration passed in. Other tiles show
                    // their saved duration. The selection border itself is matched by uuid.
                    val durationMs = if (selectedIndex == index) selectedSegmentDurationMs else item.savedDuration
                    SegmentChooserItem(
                        modifier = Modifier.clickable { onSegmentSelected(index) },
                        selected = item.uuid == selectedUuid,
                        dragging = isDragging,
                        progressFraction = fraction,
                        imageLoader = imageLoader,
                        imageData = item.path,
                        startMs = item.editedMs.start,
                        endMs = item.editedDuration,
                        durationMs = durationMs,
                        rotation = rotation
                    )
                }
            }
            // Shared by the trailing progress and add tiles, so they match segment tiles in size
            // and corner shape.
            val itemModifier = Modifier
                .size(SegmentChooserDimens.itemSize)
                .clip(RoundedCornerShape(SegmentChooserDimens.cornerRadius))
            // The provider is read each time the row content is built. These tiles come after
            // every segment, so their indices exceed segments.lastIndex, and onMove ignores moves
            // onto them.
            segmentsInProgressProvider().forEach { progress ->
                item {
                    ItemSegmentProgressCancelable(
                        itemModifier,
                        progress.uuid,
                        progress.primaryProgress,
                        progress.secondaryProgress,
                        onSegmentCancel
                    )
                }
            }
            // The add button is always the last item in the row.
            item {
                ItemSegmentAdd(
                    modifier = itemModifier,
                    enabled = addEnabled,
                    onClick = onSegmentAdd
                )
            }
        }
    }
}
