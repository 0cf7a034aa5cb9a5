/*
 * Small Android helpers used across screens: view geometry, showing and hiding the keyboard, the
 * window keep-screen-on flag, lifecycle-destroyed predicates, a countdown to 18:00 in a fixed
 * GMT+3 zone with an hh:mm:ss formatter, and a pass that swaps link spans in text. The functions
 * are independent, and none of them keeps state between calls.
 */
package app.resources2

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.style.URLSpan
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import com.evnelor.core.URLSpanWithoutUnderline
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Adds half the measured height to the top edge's screen Y, so a view with its top at 400 and a
 * height of 101 gives 450. Before measurement, measuredHeight is 0 and the top edge is returned.
 */
fun View.getViewCenterY(): Int {
    val array = IntArray(2)
    getLocationOnScreen(array)
    return array[1] + (measuredHeight / 2)
}

/**
 * Builds 18:00:00 for today and for tomorrow in a fixed GMT+3 zone and returns the smallest
 * positive gap from currentTime. At 15:30 GMT+3 the result is 9,000,000 ms, and at 19:00 only
 * tomorrow's 23 hours is positive. At exactly 18:00, today's gap is 0 and is filtered out, so the
 * result is 24 hours.
 */
fun getMillisUntilNextEvening(currentTime: Long): Long {
    val calendarToday = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
    val calendarTomorrow = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"))
    calendarToday.timeInMillis = currentTime
    // MILLISECOND is not reset, so it keeps currentTime's value, and each gap is a whole number of
    // seconds.
    calendarToday[Calendar.HOUR_OF_DAY] = 18
    calendarToday[Calendar.MINUTE] = 0
    calendarToday[Calendar.SECOND] = 0
    calendarTomorrow.timeInMillis = currentTime
    calendarTomorrow.add(Calendar.DAY_OF_YEAR, 1)
    calendarTomorrow[Calendar.HOUR_OF_DAY] = 18
    calendarTomorrow[Calendar.MINUTE] = 0
    calendarTomorrow[Calendar.SECOND] = 0
    val distancesToPickFrom: Array<Long> = arrayOf(
        calendarToday.timeInMillis - currentTime,
        calendarTomorrow.timeInMillis - currentTime
    )
    return distancesToPickFrom.filter { it > 0 }.minOrNull() ?: 0L
}

/**
 * A null value yields Int 0, and a value that is not a Number fails the cast with
 * ClassCastException.
 */
fun LiveData<*>.getLiveDataNumberOrZero(): Number = (this.value as Number?) ?: 0

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Hours are the total count and are not wrapped at 24. Minutes and seconds are what remains after
 * whole hours and whole minutes are removed, and leftover milliseconds are dropped. For example,
 * 3,723,500 ms gives 01:02:03, and 100 hours gives 100:00:00.
 */
fun formatDuration(milliseconds: Long): String = String.format(
    "%02d:%02d:%02d",
    TimeUnit.MILLISECONDS.toHours(milliseconds),
    TimeUnit.MILLISECONDS.toMinutes(
        milliseconds - TimeUnit.HOURS.toMillis(
            TimeUnit.MILLISECONDS.toHours(
                milliseconds
            )
        )
    ),
    TimeUnit.MILLISECONDS.toSeconds(
        milliseconds - TimeUnit.HOURS.toMillis(
            TimeUnit.MILLISECONDS.toHours(
                milliseconds
            )
        ) - TimeUnit.MINUTES.toMillis(
            TimeUnit.MILLISECONDS.toMinutes(
                milliseconds - TimeUnit.HOURS.toMillis(
                    TimeUnit.MILLISECONDS.toHours(
                        milliseconds
                    )
                )
            )
        )
    )
)

fun Activity.setKeepScreenOn(isKeepScreenOn: Boolean) {
    val winParams: WindowManager.LayoutParams = this.window.attributes
    val bits: Int = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
    if (isKeepScreenOn) {
        winParams.flags = winParams.flags or bits
    } else {
        winParams.flags = winParams.flags and bits.inv()
    }
    // Assigning attributes back is what pushes the changed flag to the window; editing winParams
    // alone does not apply it.
    this.window.attributes = winParams
}

fun TextView.showKeyboardFor() {

    requestFocus()

    // The show request runs 100 ms later on the view's message queue, after focus has been
    // requested.
    this.postDelayed({
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, 0)
    }, 100)
}

/**
 * The lambda ignores its argument and reads the lifecycle state on each call. It therefore turns
 * true once the fragment reaches DESTROYED, not at the moment the lambda is created.
 */
fun Fragment.fragmentDestroyedPredicate() = { _: Any? ->
    this.lifecycle.currentState == Lifecycle.State.DESTROYED
}

fun androidx.appcompat.app.AppCompatActivity.activityDestroyedPredicate() = { _: Any? ->
    this.lifecycle.currentState == Lifecycle.State.DESTROYED
}

/**
 * Replaces every [URLSpan] with [URLSpanWithoutUnderline], keeping its range and flags.
 */
fun Spannable.replaceUrlSpans(resolveUrls: Boolean = true): Spannable {
    // The same Spannable is changed in place and returned, including when it holds no URLSpan.
    getSpans(0, length, URLSpan::class.java)
        .let {
            if (it.isEmpty()) {
                return@let
            }

            it.forEach { span ->
                val start = getSpanStart(span)
                val end = getSpanEnd(span)
                val flags = getSpanFlags(span)

                removeSpan(span)

                // resolveUrls is passed through as removeUnderline.
                val urlSpanWithoutUnderline =
                    URLSpanWithoutUnderline(
                        url = span.url,
                        removeUnderline = resolveUrls
                    )

                setSpan(
                    urlSpanWithoutUnderline,
                    start,
                    end,
                    flags
                )
            }
        }
    return this
}
