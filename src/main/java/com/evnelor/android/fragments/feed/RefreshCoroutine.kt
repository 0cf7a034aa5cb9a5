/*
 * Suspends until the fragment's lifecycle reaches the given state, then refreshes the feed's
 * current view holder.
 */
package com.evnelor.android.fragments.feed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

internal suspend fun Fragment.refreshCoroutine(
    state: Lifecycle.State,
    feed: FeedFragment
) {
    lifecycle.withStateAtLeast(state) {
        feed.currentViewHolderOf.refresh()
    }
}
