/*
 * Lets the user swipe a feed row in the given directions to finish the feed, while dragging stays
 * disabled.
 */
package com.evnelor.android.fragments.feed

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

class SwipeCallback(
    swipeDirs: Int,
    private val feed: FeedFragment,
) : ItemTouchHelper.SimpleCallback(0, swipeDirs)
{
    /**
     * With drag flags of 0, no move is ever accepted.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder)
    = false

    override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int)
    = feed.callFinish()
}
