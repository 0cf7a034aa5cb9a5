/*
 * Forwards each loaded page of data to the feed's onPageLoaded handler.
 */
package com.evnelor.android.fragments.feed

import com.evnelor.core.service.LoadedData

class PageLoadedCallback(private val feed: FeedFragment) : (LoadedData) -> Unit {
    override fun invoke(data: LoadedData) {
        feed.onPageLoaded(data)
    }
}
