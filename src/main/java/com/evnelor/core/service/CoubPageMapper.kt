package com.evnelor.core.service

import com.evnelor.core.model.CoubVO
import io.reactivex.functions.Function

class CoubPageMapper(
    private val feedName: String
) : Function<CoubsResponse, PagedData<CoubVO>> {
    override fun apply(coubsResponse: CoubsResponse): PagedData<CoubVO> {
        // Tag every coub with the feed it was loaded from
        coubsResponse.coubs = coubsResponse.coubs
            ?.asSequence()
            ?.onEach { it.feedName = feedName }
            ?.toMutableList()
        // Returns the same response object as the page; a null coub list stays null.
        return coubsResponse
    }
}
