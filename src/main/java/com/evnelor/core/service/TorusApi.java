package com.evnelor.core.service;

import com.evnelor.core.model.AccessToken;
import com.evnelor.core.model.SessionVO;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;

public interface TorusApi {
    /**
     * Multipart PUT that sends both wallet addresses together; the response body is read as a
     * SessionVO.
     */
    @Multipart
    @PUT("users/update_regular_info")
    @Nullable
    Object updateWallet(@Part("user[torus_wallet_address]") @NotNull String str, @Part("user[ethereum_wallet_address]") @NotNull String str2, @NotNull Continuation<? super Response<SessionVO>> continuation);

    /**
     * Takes no parameters; the body is read as an AccessToken, and error statuses still return a
     * Response.
     */
    @POST("torus/token")
    @Nullable
    Object token(@NotNull Continuation<? super Response<AccessToken>> continuation);
}
