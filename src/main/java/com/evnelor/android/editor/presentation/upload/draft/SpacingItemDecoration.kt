/*
 * Adds a one-dp inset on every side of grid cells in the drafts list, and reads the fragment's
 * gridStartIndex on each offset query so that full-width rows above the grid stay flush.
 */
package com.evnelor.android.editor.presentation.upload.draft

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.ui.dpToPxInt

internal class SpacingItemDecoration(
    view: RecyclerView,
    private val fragment: UploadPrivoRioFragment,
) : RecyclerView.ItemDecoration() {
    /**
     * Converted from the RecyclerView's context once at construction, so two neighbouring grid
     * cells end up 2dp apart.
     */
    private val spacing = view.context.dpToPxInt(1)
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        val childAdapterPosition = parent.getChildAdapterPosition(view)
        // Only grid items get spacing; full-width items above the grid do not.
        if (childAdapterPosition >= fragment.gridStartIndex) {
            outRect.set(spacing, spacing, spacing, spacing)
        }
    }
}
