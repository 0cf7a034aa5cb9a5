package app.ui

import android.view.View

/**
 * Shows the view (or takes it out of the layout) and enables or disables it in one call.
 */
fun View.updateVisibility(isShown: Boolean, isStateEnabled: Boolean) {
    visibility = if (isShown) View.VISIBLE else View.GONE
    isEnabled = isStateEnabled
}
