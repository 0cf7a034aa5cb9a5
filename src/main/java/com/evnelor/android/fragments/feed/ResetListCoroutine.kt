package com.evnelor.android.fragments.feed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import androidx.recyclerview.widget.LinearLayoutManager

internal suspend fun Fragment.resetListCoroutine(
    state: Lifecycle.State,
    feed: FeedFragment
) {
    lifecycle.withStateAtLeast(state) {
        // Passing null detaches the snap helper from the list.
        feed.snapHelper.attachToRecyclerView(null)
        feed.binding.refreshLayout.isEnabled = true
        // Below, position 10 rebinds items 8 to 12, two on each side.
        feed.layoutManager?.orientation = LinearLayoutManager.VERTICAL

        // Rebind the items around the current position after switching back to the vertical list
        feed.adapter?.notifyItemRangeChanged(feed.currentPosition - 2, 5)
    }
}
