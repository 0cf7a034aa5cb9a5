/*
 * Forwards any throwable it receives to the feed's onPageError.
 */
package com.evnelor.android.fragments.feed

class PageErrorHandler(
    private val feed: FeedFragment,
) : (Throwable) -> Unit
{
    override fun invoke(t: Throwable) = feed.onPageError(t)
}
