/*
 * Retrofit endpoints for password recovery, checking that sign-up data is unique, signing in and
 * deleting a login provider by id. Each call suspends and returns the raw Retrofit Response, so
 * callers read the HTTP status and body themselves.
 */
package com.evnelor.core.service

import com.evnelor.core.dto.EmailRequest
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.model.CheckUniquenessResponse
import com.evnelor.core.model.UserVO
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface AuthApi {

    @POST("passwords/send_recover_email")
    suspend fun sendRecoverEmail(@Body body: EmailRequest): Response<Unit>

    /**
     * Every parameter is nullable, and Retrofit leaves out a query parameter whose value is null,
     * so a caller sends only the fields it wants checked.
     */
    @GET("sessions/check_uniqueness")
    suspend fun checkUniqueness(@Query("session[email]") email: String?, @Query("session[phone_number]") phoneNumber: String?, @Query("session[provider]") provider: String?, @Query("session[uid]") uid: String?): Response<CheckUniquenessResponse>

    @DELETE("login_providers/{id}")
    suspend fun removeTelegramAuth(@Path("id") id: Int): Response<Unit>

    @PUT("sessions/signin")
    suspend fun signIn(@Body body: FetchOAuthDataResponse): Response<UserVO>
}
