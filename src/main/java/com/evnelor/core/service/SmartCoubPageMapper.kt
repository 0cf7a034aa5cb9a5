/*
 * Tags each coub in a smart-feed response with the feed name and the response's recommendation id,
 * then returns that same response object as the page.
 */
package com.evnelor.core.service

import com.evnelor.core.model.CoubVO
import io.reactivex.functions.Function

internal class SmartCoubPageMapper : Function<SmartFeedResponse, PagedData<CoubVO>> {

    private val feedName = "smart"

    override fun apply(smartFeedResponse: SmartFeedResponse): PagedData<CoubVO> {
        val recommendationId = smartFeedResponse.recommendationId
        // A null coub list stays null. Otherwise the list is replaced by a new list that holds the
        // same, now tagged, items.
        smartFeedResponse.coubs = smartFeedResponse.coubs
            ?.asSequence()
            ?.onEach {
                it.feedName = feedName
                it.recommendationId = recommendationId
            }
            ?.toList()

        return smartFeedResponse
    }
}
