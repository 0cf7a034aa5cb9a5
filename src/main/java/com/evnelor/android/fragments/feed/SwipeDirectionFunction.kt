/*
 * Names the swipe between two list positions: Bottom or Top for vertical lists, Right or Left
 * otherwise.
 */
package com.evnelor.android.fragments.feed

import androidx.recyclerview.widget.RecyclerView

class SwipeDirectionFunction(private val orientation: Int) : (Int, Int) -> String {
    override fun invoke(previousPos: Int, currentPos: Int): String {
        return if (orientation == RecyclerView.VERTICAL) {
            when {
                // Moving forward, e.g. from 3 to 4, gives Bottom, and equal positions give Top.
                currentPos > previousPos -> "Bottom"
                else -> "Top"
            }
        } else {
            when {
                currentPos > previousPos -> "Right"
                else -> "Left"
            }
        }
    }
}
