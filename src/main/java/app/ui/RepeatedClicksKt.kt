package app.ui

import android.view.View

/**
 * Ignores further taps on the view for a moment, so one tap is handled once.
 */
fun View.blockRepeatedClicks(delayMillis: Long = 500L) {
    isEnabled = false
    postDelayed({ isEnabled = true }, delayMillis)
}
