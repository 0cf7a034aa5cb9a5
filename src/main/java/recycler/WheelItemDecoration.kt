package recycler

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Pads the first and last rows of a wheel by half the free height, so both ends can scroll to the
 * vertical centre, where the wheel reads its selection.
 */
class WheelItemDecoration : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == RecyclerView.NO_POSITION) return
        val itemHeight = view.layoutParams?.height?.takeIf { it > 0 } ?: view.measuredHeight
        val inset = ((parent.height - itemHeight) / 2).coerceAtLeast(0)
        if (position == 0) outRect.top = inset
        if (position == count - 1) outRect.bottom = inset
    }
}
