/*
 * Suspends until the fragment's lifecycle is at least the given state, then applies the loaded
 * page through OnPageLoadedAction.
 */
package com.evnelor.android.fragments.feed

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withStateAtLeast
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.LoadedData

suspend fun Fragment.pageLoadedCoroutine(
    state: Lifecycle.State,
    feed: FeedFragment,
    data: LoadedData<CoubVO>,
)
{
    lifecycle.withStateAtLeast(state, OnPageLoadedAction(feed, data))
}
