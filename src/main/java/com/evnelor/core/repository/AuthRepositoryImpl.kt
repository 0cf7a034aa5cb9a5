/*
 * Suspending authentication calls that hand back the raw Retrofit Response, so callers check
 * success and status codes themselves. Each method forwards its arguments to one of three injected
 * APIs: general auth, Telegram sign-in, and adding Telegram to an existing account.
 */
package com.evnelor.core.repository

import com.evnelor.core.dto.EmailRequest
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.dto.TelegramAuthRequest
import com.evnelor.core.dto.TelegramAuthResponse
import com.evnelor.core.model.CheckUniquenessResponse
import com.evnelor.core.model.UserVO
import com.evnelor.core.service.AuthApi
import com.evnelor.core.service.TelegramAddAuthApi
import com.evnelor.core.service.TelegramAuthApi
import retrofit2.Response

class AuthRepositoryImpl(
    private val authApi: AuthApi,
    private val telegramAuthApi: TelegramAuthApi,
    private val telegramAddAuthApi: TelegramAddAuthApi,
) : AuthRepository {
    /**
     * All four arguments are nullable and are forwarded unchanged.
     */
    override suspend fun checkUniqueness(
        email: String?,
        phoneNumber: String?,
        provider: String?,
        uid: String?
    ): Response<CheckUniquenessResponse> {
        return authApi.checkUniqueness(email, phoneNumber, provider, uid)
    }

    override suspend fun removeTelegramAuth(
        id: Int
    ): Response<Unit> {
        return authApi.removeTelegramAuth(id)
    }

    /**
     * Whatever the user typed, email or login, goes into the request's email field.
     */
    override suspend fun sendRecoverEmail(
        emailOrLogin: String
    ): Response<Unit> {
        return authApi.sendRecoverEmail(
            EmailRequest(
                email = emailOrLogin
            )
        )
    }

    override suspend fun signIn(response: FetchOAuthDataResponse): Response<UserVO> {
        return authApi.signIn(response)
    }

    /**
     * The Telegram request is unpacked field by field into named arguments. This method and
     * telegramAuth pass identical values and differ only in which API instance receives them.
     */
    override suspend fun telegramAddAuth(request: TelegramAuthRequest): Response<TelegramAuthResponse> {
        return telegramAddAuthApi.telegramAuth(
            id = request.id,
            firstName = request.firstName,
            lastName = request.lastName,
            username = request.username,
            photoUrl = request.photoUrl,
            authDate = request.authDate,
            hash = request.hash
        )
    }

    override suspend fun telegramAuth(request: TelegramAuthRequest): Response<TelegramAuthResponse> {
        return telegramAuthApi.telegramAuth(
            id = request.id,
            firstName = request.firstName,
            lastName = request.lastName,
            username = request.username,
            photoUrl = request.photoUrl,
            authDate = request.authDate,
            hash = request.hash
        )
    }
}
