/*
 * Shows a modal bottom sheet where each end of a millisecond time range is moved in steps of 40.
 * EditPrecisePopUp reads the outer bounds from initialRange and the current selection from
 * defaultRange. It gives each end an EditControl whose allowed range keeps the start from passing
 * the end. EditControl clamps each step and passes the new value up, and EditPrecisePopUp rebuilds
 * the whole LongRange for onRangeChange.
 */
package app.editor.components2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.editor.components.ToolbarButton
import color.parseColor
import java.util.concurrent.TimeUnit

/**
 * Bottom sheet for editing the start and end of a time range in fixed steps: the title, then one
 * control for the start and one for the end of the range.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun EditPrecisePopUp(
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = AlwaysTrueFilter, skipHalfExpanded = true),
    rangeEnabled: Boolean = true,
    title: String,
    initialRange: () -> LongRange = InitialRangeProvider,
    defaultRange: () -> LongRange = DefaultRangeProvider,
    onRangeChange: (LongRange) -> Unit = RangeIgnoringCallback,
) {
    val contentPadding = PaddingValues(start = 20.dp, top = 44.dp, end = 20.dp, bottom = 30.dp)
    // The sheet wraps an empty body and draws over a transparent scrim. Its visibility follows
    // sheetState, which by default starts hidden and skips the half-expanded state.
    ModalBottomSheetLayout(
        sheetState = sheetState,
        sheetBackgroundColor = "#131316".parseColor(),
        scrimColor = Color.Transparent,
        sheetContent = {
            Column(
                modifier = Modifier.fillMaxWidth().padding(contentPadding),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Without a range both controls work on 0..1
                val bounds = if (rangeEnabled) initialRange() else LongRange(0L, 1L)
                // Both ranges are read again on every composition and the sheet keeps no state. A
                // step only shows once defaultRange returns the value that was sent through
                // onRangeChange.
                val selected = if (rangeEnabled) defaultRange() else LongRange(0L, 1L)
                Text(text = title, color = Color.White)
                Spacer(Modifier.height(20.dp))
                // Each lambda keeps one end of selected and replaces the other. Example with
                // rangeEnabled false: the start shows 0 with range 0..1, and plus gives 40,
                // clamped to 1, so onRangeChange gets 1..1.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Start of the range: limited by the lower bound and the current end
                    EditControl(
                        Modifier,
                        selected.first,
                        bounds.first..selected.last,
                        { onRangeChange(LongRange(it, selected.last)) },
                        40
                    )
                    // End of the range: limited by the current start and the upper bound
                    EditControl(
                        Modifier,
                        selected.last,
                        selected.first..bounds.last,
                        { onRangeChange(LongRange(selected.first, it)) },
                        40
                    )
                }
            }
        }
    ) {}
}

/**
 * Each button moves value by offset and clamps the result into range. coerceIn needs a non-empty
 * range, so range.start must not exceed range.endInclusive. Example: value 1000, range 980..5000,
 * offset 40; minus gives 960, clamped to 980.
 */
@Composable
private fun EditControl(
    modifier: Modifier,
    value: Long,
    range: ClosedRange<Long>,
    onValueChange: (Long) -> Unit,
    offset: Int,
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        ToolbarButton(
            iconRes = EditorIcons.minus,
            backgroundColor = "#24242B".parseColor(),
            onClick = { onValueChange((value - offset).coerceIn(range)) }
        )
        Text(
            text = formatPreciseTime(value),
            color = Color.White,
            modifier = Modifier.width(64.dp).padding(horizontal = 8.dp)
        )
        ToolbarButton(
            iconRes = EditorIcons.plus,
            backgroundColor = "#24242B".parseColor(),
            onClick = { onValueChange((value + offset).coerceIn(range)) }
        )
    }
}

// Seconds and hundredths of a second
private fun formatPreciseTime(milliseconds: Long): String {
    // Example: 12345 ms gives 12 whole seconds and 345 / 10 = 34, so the text is "12:34".
    return String.format(
        "%02d:%02d",
        TimeUnit.MILLISECONDS.toSeconds(milliseconds),
        milliseconds % 1000 / 10
    )
}
