/*
 * Sends feed events to SmartFeedApi with a bearer token fetched from CoubApi and kept in
 * accessToken, so the token request runs only while no token is stored. Each call switches to
 * Dispatchers.IO, where the token fetch blocks on the first emitted item. If the token fetch
 * fails, that failure is returned and nothing is posted. A failed post is logged and returned as
 * the call's Result.
 */
package com.evnelor.core.repository

import com.evnelor.core.model.PerzonalizeFeedRequestBody
import com.evnelor.core.model.feed.FeedEvent
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.SmartFeedApi

import timber.log.Timber

import java.util.UUID

import kotlin.Result

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SmartFeedRepositoryImpl(
    private val coubApi: CoubApi,
    private val smartFeedApi: SmartFeedApi
) : SmartFeedRepository {

    /* Perzonalize API token, requested once and then cached */
    private var accessToken: String? = null

    /**
     * Created on first use and then kept, so every event from this instance carries the same
     * session id.
     */
    private val sessionId: String by lazy {
        UUID.randomUUID().toString()
    }

    override suspend fun sendEvent(
        coubId: String,
        event: FeedEvent,
        recommendationId: String,
        timestamp: Long,
        position: Int
    ): Result<Unit> = withContext(Dispatchers.IO) {
        Timber.d("sendEvent, coubId: $coubId, event: $event, recommendationId: $recommendationId, timestamp: $timestamp")
        if (accessToken == null) {
            // The runCatching result is stored in accessToken, and onSuccess stores the same
            // value, so both paths agree.
            accessToken = runCatching {
                coubApi.personalizeToken().blockingFirst().accessToken
            }.onSuccess {
                // Remember Perzonalize API token between send event calls
                accessToken = it
            }.onFailure {
                // Returns from the whole withContext block, so getOrNull and the post below are
                // skipped.
                return@withContext Result.failure(it)
            }.getOrNull()
        }
        // eventType is the enum constant name in lower case: a constant named LIKE is sent as
        // "like". The position is sent as eventValue.
        smartFeedApi.postSmartFeedEvent(
            authorization = "Bearer $accessToken",
            requestBody = PerzonalizeFeedRequestBody(
                itemId = coubId,
                eventType = event.name.lowercase(),
                timestamp = timestamp,
                sessionId = sessionId,
                recommendationId = recommendationId,
                eventValue = position
            )
        ).onFailure { Timber.w(it) }
    }
}
