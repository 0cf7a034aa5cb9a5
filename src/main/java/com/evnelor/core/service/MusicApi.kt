/*
 * Declares three GET reads keyed by a string id. One artist and one song come back wrapped in a
 * DataResponse, and a page of one artist's songs comes back in a ListResponse.
 */
package com.evnelor.core.service

import com.evnelor.core.model.DataResponse
import com.evnelor.core.model.ListResponse
import com.evnelor.core.model.MusicBandVO
import com.evnelor.core.model.MusicVO
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Suspend endpoints; each hands back its outcome wrapped in kotlin.Result.
 */
interface MusicApi {

    @GET("artists/{id}")
    suspend fun getArtist(@Path("id") id: String): Result<DataResponse<MusicBandVO>>

    @GET("songs/{id}")
    suspend fun getSong(@Path("id") id: String): Result<DataResponse<MusicVO>>

    /**
     * The path keeps its trailing slash, and page and per_page are sent unchanged.
     */
    @GET("artists/{id}/songs/")
    suspend fun getSongs(@Path("id") id: String?, @Query("page") page: Int, @Query("per_page") perPage: Int): Result<ListResponse<MusicVO>>
}
