/*
 * Posts one personalization event body to the events path, passing the caller's Authorization
 * value through as the header unchanged.
 */
package com.evnelor.core.service

import com.evnelor.core.model.PerzonalizeFeedRequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SmartFeedApi {

    @POST("personalize/protected/api/v1/events")
    suspend fun postSmartFeedEvent(@Header("Authorization") authorization: String, @Body requestBody: PerzonalizeFeedRequestBody): Result<Unit>
}
