/*
 * Scrolls the list to the top and empties the adapter. It then subscribes to the data provider's
 * page and error streams and triggers the on-start load.
 */
package com.evnelor.android.fragments.feed

import app.resources2.fragmentDestroyedPredicate

class ObserveDataAction(
    private val feed: FeedFragment,
) : Function0<Unit>
{
    override fun invoke()
    {
        feed.binding.recyclerView.scrollToPosition(0)
        // A null adapter or data provider skips its own steps without failing.
        feed.adapter?.clearItems()

        // Both subscriptions end once the fragment is destroyed
        feed.dataProvider
            ?.dataObservable()
            ?.takeUntil(fragmentDestroyedPredicate(feed))
            ?.subscribe(PageLoadedCallback(feed))

        feed.dataProvider
            ?.errorObservable()
            ?.takeUntil(fragmentDestroyedPredicate(feed))
            ?.subscribe(PageErrorCallback(feed))

        feed.callLoadOnStart()
    }
}
