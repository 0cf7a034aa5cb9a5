/*
 * Wraps an already loaded list of coubs as one page, taking the page number from the start offset
 * and the page count from the suggestion list size.
 */
package com.evnelor.core.service

import com.evnelor.core.model.CoubSuggestion
import com.evnelor.core.model.CoubVO
import io.reactivex.functions.Function

class CoubsToPageMapper(val start: Int, private val suggestions: List<CoubSuggestion>) : Function<List<CoubVO>, PagedData<CoubVO>> {
    override fun apply(coubs: List<CoubVO>): PagedData<CoubVO> {
        val response = object : PagedData<CoubVO>() {
            override fun getData(): List<CoubVO> = coubs
        }

        // Suggestions are paged three at a time
        response.page = start / 3 + 1
        response.per_page = 3

        // Rounds up: 7 suggestions give 2 full pages plus 1 partial, so 3 pages.
        if (suggestions.size % 3 == 0) {
            response.total_pages = suggestions.size / 3
        } else {
            response.total_pages = suggestions.size / 3 + 1
        }

        return response
    }

}
