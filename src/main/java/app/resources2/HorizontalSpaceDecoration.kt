/*
 * Adds a fixed left gap before every item except the first, which spaces items evenly in a
 * horizontal list.
 */
package app.resources2

import android.graphics.Rect
import android.view.View
import androidx.annotation.Px
import androidx.recyclerview.widget.RecyclerView

class HorizontalSpaceDecoration(
    @Px private val spacing: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        // NO_POSITION is -1, so views that are being removed also match the check below and get no
        // gap.
        val position = parent.getChildAdapterPosition(view)

        // skip first item
        if (position <= 0) return

        outRect.left = spacing
    }
}
