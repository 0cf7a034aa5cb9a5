/*
 * Keeps at most one update banner in a ViewGroup and finds it by a fixed id. The Failed state
 * removes the banner, and an existing banner simply takes the new state. Otherwise a full-width
 * banner with 20dp margins on each side is added, its restart button is wired to onRestart, and
 * then it is given the state.
 */
package app.ui.community

import android.view.ViewGroup
import android.widget.Button
import app.resources2.ViewIds
import app.ui.dpToPxInt
import com.evnelor.core.observer.UpdateObserver
import com.evnelor.core.widget.UpdateToastView

fun showUpdateToast(group: ViewGroup, state: UpdateObserver.UpdateState, onRestart: (() -> Unit)?) {
    val context = group.context
    val toast: UpdateToastView? = group.findViewById(ViewIds.update_view)

    if (state == UpdateObserver.UpdateState.Failed) {
        if (toast != null) group.removeView(toast)
        return
    }

    if (toast != null) {
        toast.setState(state)
        return
    }

    val newToast = UpdateToastView(context)
    // Later calls find the banner through this id and update it instead of adding a second one.
    newToast.id = ViewIds.update_view
    newToast.isFocusableInTouchMode = true
    newToast.isFocusable = true
    newToast.isClickable = true

    val params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    val margin = context.dpToPxInt(20)
    params.setMargins(margin, margin, margin, margin)
    group.addView(newToast, params)

    // When onRestart is null, the button still takes clicks but does nothing.
    newToast.findViewById<Button>(ViewIds.restartButton).setOnClickListener { onRestart?.invoke() }
    newToast.setState(state)
}
