/*
 * Makes two Torus calls. A multipart PUT stores the user's Torus and Ethereum wallet addresses and
 * answers with the session, and a bodyless POST fetches an access token.
 */
package com.evnelor.core.service

import com.evnelor.core.model.AccessToken
import com.evnelor.core.model.SessionVO
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part

interface TorusApi {

    @Multipart
    @PUT("users/update_regular_info")
    suspend fun updateWallet(@Part("user[torus_wallet_address]") torusWalletAddress: String, @Part("user[ethereum_wallet_address]") ethereumWalletAddress: String): Response<SessionVO>

    @POST("torus/token")
    suspend fun token(): Response<AccessToken>
}
