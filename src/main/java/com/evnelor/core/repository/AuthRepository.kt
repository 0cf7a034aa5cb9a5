/*
 * Suspend calls for sign-in and account linking: uniqueness checks, Telegram sign-in, linking and
 * unlinking, OAuth sign-in and the recovery email. Each returns a Retrofit Response, so callers
 * check the HTTP status themselves.
 */
package com.evnelor.core.repository

import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.dto.TelegramAuthRequest
import com.evnelor.core.dto.TelegramAuthResponse
import com.evnelor.core.model.CheckUniquenessResponse
import com.evnelor.core.model.UserVO
import retrofit2.Response

interface AuthRepository {

    /**
     * Every lookup value is nullable, so a caller passes only those it has.
     */
    suspend fun checkUniqueness(email: String?, phoneNumber: String?, provider: String?, uid: String?): Response<CheckUniquenessResponse>

    suspend fun telegramAuth(telegramAuthRequest: TelegramAuthRequest): Response<TelegramAuthResponse>

    suspend fun telegramAddAuth(telegramAuthRequest: TelegramAuthRequest): Response<TelegramAuthResponse>

    suspend fun removeTelegramAuth(telegramUserId: Int): Response<Unit>

    suspend fun signIn(fetchOAuthDataResponse: FetchOAuthDataResponse): Response<UserVO>

    suspend fun sendRecoverEmail(email: String): Response<Unit>
}
