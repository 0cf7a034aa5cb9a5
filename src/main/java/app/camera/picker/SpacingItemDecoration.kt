/*
 * Puts equal spacing on all four sides of each item except the item at adapter position 0.
 */
package app.camera.picker

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Position 0 keeps zero offsets.
        if (parent.getChildAdapterPosition(view) == 0) {
            return
        }

        val margin = spacing
        outRect.set(margin, margin, margin, margin)
    }
}
