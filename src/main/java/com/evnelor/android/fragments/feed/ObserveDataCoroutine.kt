/*
 * Suspends until the fragment's lifecycle is at least the given state, then wires the feed's data
 * streams once.
 */
package com.evnelor.android.fragments.feed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast

suspend fun Fragment.observeDataCoroutine(state: Lifecycle.State, feed: FeedFragment)
{
    lifecycle.withStateAtLeast(state, ObserveDataAction(feed))
}
