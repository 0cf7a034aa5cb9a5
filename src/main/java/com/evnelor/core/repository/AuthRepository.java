package com.evnelor.core.repository;

import com.evnelor.core.dto.FetchOAuthDataResponse;
import com.evnelor.core.dto.TelegramAuthRequest;
import com.evnelor.core.dto.TelegramAuthResponse;
import com.evnelor.core.model.CheckUniquenessResponse;
import com.evnelor.core.model.UserVO;

import do_.t_2;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

/**
 * Kotlin suspend functions as seen from Java. The last parameter is the continuation, and the
 * return is either the result or the suspension marker. Results come as Retrofit Response objects,
 * so status codes and error bodies are the caller's to check.
 */
public interface AuthRepository {
    /**
     * All four fields are nullable, so any subset can be checked in one call.
     */
    @Nullable
    Object checkUniqueness(
            @Nullable String email,
            @Nullable String name,
            @Nullable String permalink,
            @Nullable String phoneNumber,
            @NotNull Continuation<? super Response<CheckUniquenessResponse>> continuation
    );

    @Nullable
    Object telegramAuth(
            @NotNull TelegramAuthRequest telegramAuthRequest,
            @NotNull Continuation<? super Response<TelegramAuthResponse>> continuation
    );

    @Nullable
    Object telegramAddAuth(
            @NotNull TelegramAuthRequest telegramAuthRequest,
            @NotNull Continuation<? super Response<TelegramAuthResponse>> continuation
    );

    @Nullable
    Object removeTelegramAuth(
            int telegramUserId,
            @NotNull Continuation<? super Response<t_2>> continuation
    );

    @Nullable
    Object signIn(
            @NotNull FetchOAuthDataResponse fetchOAuthDataResponse,
            @NotNull Continuation<? super Response<UserVO>> continuation
    );

    @Nullable
    Object sendRecoverEmail(
            @NotNull String email,
            @NotNull Continuation<? super Response<t_2>> continuation
    );
}
