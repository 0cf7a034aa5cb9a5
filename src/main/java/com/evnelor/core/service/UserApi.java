package com.evnelor.core.service;

import do_.t_2;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface UserApi {

    /**
     * Any of the three parts may be null, and Retrofit leaves a null part out of the multipart
     * body.
     */
    @Multipart
    @PUT("passwords/reset_password")
    @Nullable
    Object resetPassword_BWLJW6A(@Part("email") @Nullable String str, @Part("confirmation_token") @Nullable String str2, @Part("password") @Nullable String str3, @NotNull Continuation<? super Result<t_2>> continuation);

    /**
     * Retrofit leaves out a null query value, so only the settings actually given are sent, and
     * the outcome comes back as a Result.
     */
    @POST("users/update_metainfo")
    @Nullable
    Object updateMetaInfo_bMdYcbs(@Query("age_restricted_allow") @Nullable Boolean bool, @Query("show_title_translations") @Nullable Boolean bool2, @Query("new_coub_comment_app_push") @Nullable Boolean bool3, @Query("new_reply_to_comment_app_push") @Nullable Boolean bool4, @Query("age_confirmation") @Nullable Boolean bool5, @Query("default_feed") @Nullable String str, @NotNull Continuation<? super Result<t_2>> continuation);
}
