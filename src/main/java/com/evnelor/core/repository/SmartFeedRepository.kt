/*
 * Declares sending one feed event about a coub; position defaults to 0 when callers omit it.
 */
package com.evnelor.core.repository

import com.evnelor.core.model.feed.FeedEvent

import kotlin.Result

interface SmartFeedRepository {
    suspend fun sendEvent(
        coubId: String,
        event: FeedEvent,
        recommendationId: String,
        timestamp: Long,
        position: Int = 0
    ): Result<Unit>
}
