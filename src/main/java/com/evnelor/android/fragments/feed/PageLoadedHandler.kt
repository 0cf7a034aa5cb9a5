/*
 * Wraps the feed's onPageLoaded as a function value that takes one loaded page of coubs.
 */
package com.evnelor.android.fragments.feed

import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.LoadedData

class PageLoadedHandler(
    private val feed: FeedFragment
) : (LoadedData<CoubVO>) -> Unit
{
    override fun invoke(data: LoadedData<CoubVO>) = feed.onPageLoaded(data)
}
