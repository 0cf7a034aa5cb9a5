package com.evnelor.core.service;

import com.evnelor.core.dto.TelegramAuthResponse;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TelegramAddAuthApi {
    /**
     * Sends every login field, including auth_date and hash, unchanged as query parameters on the
     * shared callback path.
     */
    @Nullable
    @GET("auth/telegram/callback")
    Object telegramAuth(@Query("id") long j, @NotNull @Query("first_name") String str, @NotNull @Query("last_name") String str2, @NotNull @Query("username") String str3, @NotNull @Query("photo_url") String str4, @Query("auth_date") long j2, @NotNull @Query("hash") String str5, @NotNull Continuation<? super Response<TelegramAuthResponse>> continuation);
}
