/*
 * Decides from caller-reported scroll counts when to run the supplied dialog callback. The time of
 * the last showing is kept in shared preferences, so the 30-second spacing holds across instances.
 */
package app.notify

import android.content.Context
import androidx.core.content.edit

class AuthDialogTrigger(
    context: Context,
    private val showDialogFunction: () -> Unit
) {
    private val prefs = context.getSharedPreferences("auth_dialog_scroll_prefs", Context.MODE_PRIVATE)
    private var scrollCount = 0

    companion object {
        private const val LAST_SHOW_TIME_KEY = "last_show_time_key"
        private const val REPEAT_INTERVAL = 30 * 1000L
    }

    fun shouldShowDialog(): Boolean {
        return when {
            scrollCount == 5 -> true
            // Multiples of ten need 30000 ms since the stored time, which the count-5 showing also
            // sets, so reaching 10 within 30 s of 5 shows nothing.
            scrollCount % 10 == 0 -> {
                val currentTime = System.currentTimeMillis()
                val lastShowTime = prefs.getLong(LAST_SHOW_TIME_KEY, 0L)
                currentTime >= lastShowTime + REPEAT_INTERVAL
            }
            else -> false
        }
    }

    fun updateScrollCount(count: Int) {
        // Only increases are taken, so a jump from 4 to 6 never hits the count-5 case.
        if (count > scrollCount) {
            scrollCount = count
            if (shouldShowDialog()) {
                showDialogFunction()

                prefs.edit {
                    putLong(LAST_SHOW_TIME_KEY, System.currentTimeMillis())
                }
            }
        }
    }
}
