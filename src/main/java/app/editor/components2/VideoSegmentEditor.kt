/*
 * Shows one segment's editing view: a frame timeline laid out at the segment's full original
 * width, with a cut selector layered over it and clipped to the visible width. Both sizes come
 * from the container's maximum width minus a handle width on each side, and they are recomputed
 * only when the segment's uuid changes. A local pressed flag links the two children: the cutter
 * sets it through its edit-active callback, and the timeline receives it as isActive, so pressing
 * the cutter also marks the timeline active.
 */
package app.editor.components2

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import com.evnelor.android.editor.presentation.editor.EditSegment
import com.evnelor.android.editor.presentation.editor.Segment

@Composable
fun VideoSegmentEditor(
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader,
    segment: Segment,
    cutProvider: () -> EditSegment = { EditSegment.empty() },
    onCutEnd: () -> Unit = {},
    onEditSegmentValue: (value: Long) -> Unit,
    onEditSegmentShift: (origin: Long, shift: Long) -> Unit,
    onEditActive: (Boolean) -> Unit,
    onShiftActive: (Boolean) -> Unit
) {
    // The horizontal padding of one handle width matches the two handle widths subtracted from
    // innerWidth below.
    val contentPadding = PaddingValues(horizontal = EditorDefaults.handleWidth, vertical = 0.dp)
    BoxWithConstraints(
        modifier = modifier
    ) {
        // This is keyed only on the uuid, so a new maxWidth for the same segment keeps the old
        // value.
        val innerWidth = remember(segment.uuid) {
            maxWidth - EditorDefaults.handleWidth * 2
        }
        val originSize = remember(segment.uuid) {
            // The timeline width scales with the clip length: a 300dp inner width and
            // originSeconds of 2 give 600dp.
            innerWidth * segment.originSeconds
        }
        val editedSize = remember(segment.uuid, originSize) {
            // The cutter is never wider than the container: 600dp in a 360dp container gives
            // 360dp.
            minOf(maxWidth, originSize)
        }
        var pressing by remember {
            mutableStateOf(false)
        }
        VideoFrameTimelineContent(
            imageLoader = imageLoader,
            path = segment.path,
            originSize = originSize,
            originDuration = segment.originDuration,
            editShift = segment.editedShift,
            uuid = segment.uuid,
            isCurrent = false,
            contentPadding = contentPadding,
            isActive = pressing,
            onEditSegmentShift = onEditSegmentShift,
            onShiftActive = onShiftActive
        )
        BoxWithConstraints {
            // The cut is read here on every recomposition of this inner scope rather than captured
            // once, so the cutter shows the provider's current range.
            val value = cutProvider()
            // Keeps the pressed state in sync before forwarding to the caller
            val updatePressing = remember(onEditActive) {
                { pressed: Boolean ->
                    pressing = pressed
                    onEditActive(pressed)
                }
            }
            segmentCutter(
                modifier = Modifier
                    .width(editedSize),
                originValue = value.savedCut,
                cutValue = value.range,
                cutProgress = onEditSegmentValue,
                onEditActive = updatePressing,
                originDurationValue = value.isOverMaxDuration(),
                editable = segment.editSettings.isLocked.not(),
                looped = segment.editSettings.isLooped,
                videoDuration = segment.originDuration,
                showDivider = true,
                contentPadding = contentPadding,
                onCutEnd = onCutEnd
            )
        }
    }
}
