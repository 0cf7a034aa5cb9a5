package app.ui

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps the view clear of the system bars: the left and/or top system-bar insets are added to the
 * view's own padding. A caller that passes onApply places the content itself from the insets, and
 * the padding is left as it is.
 */
fun View.applyInsets(
    left: Boolean = false,
    top: Boolean = false,
    onApply: ((WindowInsetsCompat) -> Unit)? = null
) {
    val initialLeft = paddingLeft
    val initialTop = paddingTop
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        if (onApply != null) {
            onApply(insets)
        } else {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(
                if (left) initialLeft + bars.left else view.paddingLeft,
                if (top) initialTop + bars.top else view.paddingTop,
                view.paddingRight,
                view.paddingBottom
            )
        }
        insets
    }
    requestApplyInsetsWhenAttached()
}
