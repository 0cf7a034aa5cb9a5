package com.evnelor.core.service;

import com.evnelor.core.model.DataResponse;
import com.evnelor.core.model.ListResponse;
import com.evnelor.core.model.MusicBandVO;
import com.evnelor.core.model.MusicVO;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Suspend endpoints as seen from Java. The trailing Continuation receives the outcome wrapped in
 * kotlin.Result, and the Object return may be a suspension marker rather than a value.
 */
public interface MusicApi {
    @GET("artists/{id}")
    @Nullable
    Object getArtist_gIAlu_s(@Path("id") @NotNull String id, @NotNull Continuation<? super Result<DataResponse<MusicBandVO>>> continuation);

    @GET("songs/{id}")
    @Nullable
    Object getSong_gIAlu_s(@Path("id") @NotNull String id, @NotNull Continuation<? super Result<DataResponse<MusicVO>>> continuation);

    @GET("artists/{id}/songs/")
    @Nullable
    Object getSongs_BWLJW6A(@Path("id") @Nullable String id, @Query("page") int page, @Query("per_page") int perPage, @NotNull Continuation<? super Result<ListResponse<MusicVO>>> continuation);
}
