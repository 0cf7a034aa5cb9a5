package com.evnelor.core.service;

import com.evnelor.core.model.PerzonalizeFeedRequestBody;

import do_.t_2;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface SmartFeedApi {

    @POST("personalize/protected/api/v1/events")
    @Nullable
    Object postSmartFeedEvent_0E7RQCE(@Header("Authorization") @NotNull String str, @Body @NotNull PerzonalizeFeedRequestBody perzonalizeFeedRequestBody, @NotNull Continuation<? super Result<t_2>> continuation);
}
