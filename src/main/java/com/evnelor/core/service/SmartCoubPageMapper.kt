package com.evnelor.core.service

import com.evnelor.core.model.CoubVO
import ym.o_2

internal class SmartCoubPageMapper : o_2<SmartFeedResponse, PagedData<CoubVO>> {

    private val feedName = "smart"

    override fun apply(smartFeedResponse: SmartFeedResponse): PagedData<CoubVO> {
        val recommendationId = smartFeedResponse.recommendationId
        // Stamps every coub with the smart feed name and this response's recommendation id, in
        // place; a null list stays null.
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
