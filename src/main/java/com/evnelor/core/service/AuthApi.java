package com.evnelor.core.service;

import com.evnelor.core.dto.EmailRequest;
import com.evnelor.core.dto.FetchOAuthDataResponse;
import com.evnelor.core.model.CheckUniquenessResponse;
import com.evnelor.core.model.UserVO;

import common.EmptyResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Calls return a Retrofit Response, so HTTP errors arrive as an unsuccessful Response rather than
 * as a thrown exception.
 */
public interface AuthApi {

    @POST("passwords/send_recover_email")
    @Nullable
    Object sendRecoverEmail(@Body @NotNull EmailRequest body, @NotNull Continuation<? super Response<EmptyResponse>> continuation);

    @GET("sessions/check_uniqueness")
    @Nullable
    Object checkUniqueness(@Nullable @Query("session[email]") String email, @Nullable @Query("session[phone_number]") String phoneNumber, @Nullable @Query("session[provider]") String provider, @Nullable @Query("session[uid]") String uid, @NotNull Continuation<? super Response<CheckUniquenessResponse>> continuation);

    /**
     * id is placed in the path login_providers/{id}.
     */
    @DELETE("login_providers/{id}")
    @Nullable
    Object removeTelegramAuth(@Path("id") int id, @NotNull Continuation<? super Response<EmptyResponse>> continuation);

    @PUT("sessions/signin")
    @Nullable
    Object signIn(@Body @NotNull FetchOAuthDataResponse body, @NotNull Continuation<? super Response<UserVO>> continuation);

}
