/*
 * Number and time helpers for the editor. Millisecond values become clock text, seconds with two
 * decimals, or localized minute and second strings. Interpolation helpers remap values and ranges
 * between scales, and a coroutine-based debounce forwards only the last value of a burst.
 */
package app.editor.components2

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringResources
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Always prints two decimals with a dot separator whatever the locale, so 1234 ms formats as 1.23
 * in formatSegmentDuration.
 */
val decimalFormat =
    DecimalFormat("0.00").apply {
        roundingMode = RoundingMode.HALF_UP
        val symbols = DecimalFormatSymbols.getInstance()
        symbols.decimalSeparator = '.'
        decimalFormatSymbols = symbols
    }

// Position of value between a and b, clamped to 0..1.
fun inverseLerp(
    a: Float,
    b: Float,
    value: Float,
): Float {
    val denominator = b - a
    // A zero-width range returns 0 instead of dividing by zero; with a=2, b=6 and value=5 the
    // result is 0.75.
    val t = if (denominator == 0.0f) 0.0f else (value - a) / denominator
    return t.coerceIn(
        0.0f,
        1.0f,
    )
}

fun Long.formatMinutesSeconds(): String {
    // Only the minute and second parts are printed, with seconds padded to two digits, so 75000 ms
    // becomes 1:15.
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) % 60
    return String.format("%01d:%02d", minutes, seconds)
}

@Composable
fun Long.formatAudioDuration(): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) % 60
    // Under one minute, only the seconds string is shown.
    return if (minutes > 0) {
        "${stringResource(StringResources.minutes_medium_format, minutes.toString())} ${stringResource(StringResources.seconds_medium_format, seconds.toString())}"
    } else {
        stringResource(StringResources.seconds_medium_format, seconds.toString())
    }
}

fun Long.formatClock(): String {
    val minutes = TimeUnit.MILLISECONDS.toMinutes(this) % 60
    val seconds = TimeUnit.MILLISECONDS.toSeconds(this) % 60
    // Both parts are zero padded, so 75000 ms becomes 01:15.
    return String.format("%02d:%02d", minutes, seconds)
}

@Composable
fun Long.formatSegmentDuration(): String {
    val duration = this / 1000f
    return decimalFormat.format(duration)
}

/**
 * Not clamped: a fraction outside 0..1 extrapolates beyond start and stop.
 */
fun lerp(
    start: Float,
    stop: Float,
    fraction: Float,
): Float = (1 - fraction) * start + fraction * stop

// Maps value from oldMin..oldMax onto newMin..newMax.
fun remap(
    oldMin: Float,
    oldMax: Float,
    value: Float,
    newMin: Float,
    newMax: Float,
): Float = lerp(
    newMin,
    newMax,
    inverseLerp(
        oldMin,
        oldMax,
        value,
    ),
)

/**
 * Each end is remapped separately through the clamping inverseLerp, so both ends land within
 * newMin..newMax; mapping 0..10 onto 100..200 turns 2.5..5 into 125..150.
 */
fun remapRange(
    oldMin: Float,
    oldMax: Float,
    x: ClosedFloatingPointRange<Float>,
    newMin: Float,
    newMax: Float,
): ClosedFloatingPointRange<Float> =
    (
        remap(
            oldMin,
            oldMax,
            x.start,
            newMin,
            newMax,
        )
    )..(
        remap(
            oldMin,
            oldMax,
            x.endInclusive,
            newMin,
            newMax,
        )
    )

// Returns a function that passes only the latest value on, after delayMillis without a newer one.
fun <T> debounce(
    delayMillis: Long,
    coroutineScope: CoroutineScope,
    destinationFunction: (T) -> Unit,
): (T) -> Unit {
    var debounceJob: Job? = null
    var lastValue: T? = null

    return { param: T ->
        lastValue = param
        // Cancelling the pending job restarts the wait on every call, so a burst of calls yields
        // one delivery.
        debounceJob?.cancel()
        debounceJob =
            coroutineScope.launch {
                delay(delayMillis)
                @Suppress("UNCHECKED_CAST")
                destinationFunction(lastValue as T)
            }
    }
}
