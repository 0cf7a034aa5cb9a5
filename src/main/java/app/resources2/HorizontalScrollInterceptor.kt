/*
 * Stops a horizontal RecyclerView's drag from being taken over by its ancestors while the list can
 * still scroll sideways. On each move it tells every ancestor whether it may intercept.
 */
package app.resources2

import android.view.MotionEvent
import app.ui.getAncestors
import androidx.recyclerview.widget.RecyclerView

class HorizontalScrollInterceptor : RecyclerView.OnItemTouchListener {

    override fun onInterceptTouchEvent(recyclerView: RecyclerView, event: MotionEvent): Boolean {
        val canScroll =
            recyclerView.canScrollHorizontally(2) || recyclerView.canScrollHorizontally(-1)
        if (event.action == MotionEvent.ACTION_MOVE) {
            recyclerView.getAncestors().forEach {
                it.requestDisallowInterceptTouchEvent(canScroll)
            }
        }
        // Once the list cannot scroll either way, the listener removes itself and intercepts the
        // event, so it acts only until then.
        if (!canScroll) recyclerView.removeOnItemTouchListener(this)
        return !canScroll
    }

    override fun onTouchEvent(recyclerView: RecyclerView, event: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallow: Boolean) {}

}
