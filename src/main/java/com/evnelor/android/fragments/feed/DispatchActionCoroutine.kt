/*
 * Waits until the fragment's lifecycle reaches the given state, then repeats the feed's view
 * action for the mode: cards reshow the feed, while page and fullscreen modes return to the
 * current position.
 */
package com.evnelor.android.fragments.feed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import app.feed3.FeedMode

internal suspend fun Fragment.dispatchActionCoroutine(
    state: Lifecycle.State,
    mode: FeedMode,
    feed: FeedFragment
) {
    lifecycle.withStateAtLeast(state) {
        when (mode) {
            FeedMode.CARDS -> feed.callShowFeed()
            FeedMode.COUB_PAGE -> feed.callJumpToPosition(feed.currentPosition)
            FeedMode.FULLSCREEN -> feed.callScrollToPositionAndApply(feed.currentPosition, 1)
            else -> {}
        }
    }
}
