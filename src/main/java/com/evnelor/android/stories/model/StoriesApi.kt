/*
 * Declares Retrofit endpoints for stories: paged lists from the friends timeline, featured, best
 * of a year and a channel timeline, plus fetching one story, counting a view, and setting or
 * clearing likes and reposts. Each method only builds a request and returns an ApiCall for the
 * caller to run, and the list methods all page with page and per_page.
 */
package com.evnelor.android.stories.model

import com.evnelor.core.service.Status
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import unnamed.ApiCall
import unnamed.StoriesPage
import unnamed.Story

interface StoriesApi {
    @GET("timeline/stories")
    fun getFriendsStories(@Query("page") page: Int, @Query("per_page") perPage: Int): ApiCall<StoriesPage>

    @GET("stories/featured")
    fun getFeaturedStories(@Query("page") page: Int, @Query("per_page") perPage: Int): ApiCall<StoriesPage>

    @GET("best/{year}/story_memes")
    fun getBestStories(
        @Path("year") year: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int
    ): ApiCall<StoriesPage>

    /**
     * Kotlin callers that omit order or type still send both query parameters, with newest and
     * stories.
     */
    @GET("timeline/channel/{id}")
    fun getChannelStories(
        @Path("id") id: Int,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("order_by") order: String = "newest",
        @Query("type") type: String = "stories"
    ): ApiCall<StoriesPage>

    /**
     * Uses the same path template as the id overload, so which one runs depends only on whether an
     * Int or String is passed.
     */
    @GET("timeline/channel/{permalink}")
    fun getChannelStories(
        @Path("permalink") permalink: String,
        @Query("page") page: Int,
        @Query("per_page") perPage: Int,
        @Query("order_by") order: String = "newest",
        @Query("type") type: String = "stories"
    ): ApiCall<StoriesPage>

    @GET("stories/{id}")
    fun getStory(@Path("id") id: Int): ApiCall<Story>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, dropping any path
     * segment of the base URL, unlike every other endpoint here.
     */
    @POST("/stories/{id}/increment_views")
    fun updateViewsCount(@Path("id") id: Int, @Query("type") type: String, @Query("platform") platform: String): ApiCall<Any>

    /**
     * Of the like and repost calls, only setLike also sends source.
     */
    @POST("likes")
    fun setLike(
        @Query("id") coubId: Int,
        @Query("channel_id") channelId: Int,
        @Query("source") source: String,
        @Query("type") type: String = "story"
    ): ApiCall<Status>

    /**
     * Clears a like by sending DELETE with the same id, channel_id and type query parameters that
     * setLike sent as a POST.
     */
    @DELETE("likes")
    fun unsetLike(
        @Query("id") coubId: Int,
        @Query("channel_id") channelId: Int,
        @Query("type") type: String = "story"
    ): ApiCall<Status>

    @POST("reposts")
    fun setRepost(
        @Query("id") coubId: Int,
        @Query("channel_id") channelId: Int,
        @Query("type") type: String = "story"
    ): ApiCall<Status>

    @DELETE("reposts")
    fun unsetRepost(
        @Query("id") coubId: Int,
        @Query("channel_id") channelId: Int,
        @Query("type") type: String = "story"
    ): ApiCall<Status>
}
