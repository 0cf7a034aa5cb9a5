/*
 * Passes a Telegram user's id, names, username, photo URL, auth_date and hash as query parameters
 * to the server's Telegram callback, and returns the raw Response.
 */
package com.evnelor.core.service

import com.evnelor.core.dto.TelegramAuthResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface TelegramAddAuthApi {

    @GET("auth/telegram/callback")
    suspend fun telegramAuth(@Query("id") id: Long, @Query("first_name") firstName: String, @Query("last_name") lastName: String, @Query("username") username: String, @Query("photo_url") photoUrl: String, @Query("auth_date") authDate: Long, @Query("hash") hash: String): Response<TelegramAuthResponse>
}
