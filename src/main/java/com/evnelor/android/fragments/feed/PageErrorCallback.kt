/*
 * Forwards each page-loading error to the feed's onPageError handler.
 */
package com.evnelor.android.fragments.feed

class PageErrorCallback(private val feed: FeedFragment) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        feed.onPageError(error)
    }
}
