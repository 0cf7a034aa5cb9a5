/*
 * Waits until the fragment's lifecycle reaches the given state, then smoothly scrolls the feed's
 * list back to its first item.
 */
package com.evnelor.android.fragments.feed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

internal suspend fun Fragment.scrollToTopCoroutine(
    state: Lifecycle.State,
    feed: FeedFragment
) {
    lifecycle.withStateAtLeast(state) {
        feed.binding.recyclerView.smoothScrollToPosition(0)
    }
}
