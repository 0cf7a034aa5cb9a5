/*
 * Declares the Retrofit endpoints for stories: paged featured, best, friends' and channel feeds, a
 * single story, likers and recoubers lists, like and repost toggling, and view counting. Each
 * method returns an RxJava Observable of the parsed body. The shared likes and reposts endpoints
 * are pointed at stories through a `type` argument that defaults to "story". Kotlin fills in
 * default arguments at the call site, so Java callers must pass every parameter.
 */
package com.evnelor.core.service

import com.evnelor.core.model.stories.StoriesResponse
import com.evnelor.core.model.stories.Story
import com.evnelor.core.responses.SimpleStatus
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import io.reactivex.Observable

interface StoriesApi {

    /**
     * For example, getFeaturedStories(2, 20) requests stories/featured?page=2&per_page=20.
     */
    @GET("stories/featured")
    fun getFeaturedStories(
        @Query("page") pageNumber: Int,
        @Query("per_page") perPage: Int,
    ): Observable<StoriesResponse>

    @GET("best/{year}/story_memes")
    fun getBestStories(
        @Path("year") year: Int,
        @Query("page") pageNumber: Int,
        @Query("per_page") perPage: Int,
    ): Observable<StoriesResponse>

    @GET
    fun getBestStories(
        @Url url: String,
        @Query("page") pageNumber: Int,
        @Query("per_page") perPage: Int,
    ): Observable<StoriesResponse>

    @GET("timeline/stories")
    fun getFriendsStories(
        @Query("page") pageNumber: Int,
        @Query("per_page") perPage: Int,
    ): Observable<StoriesResponse>

    /**
     * Both getChannelStories overloads fill the same path segment, with either a numeric id or a
     * permalink. By default they ask for the newest items of type "stories".
     */
    @GET("timeline/channel/{id}")
    fun getChannelStories(
        @Path("id") channelId: Int,
        @Query("page") pageNumber: Int,
        @Query("per_page") perPage: Int,
        @Query("order_by") orderBy: String = "newest",
        @Query("type") type: String = "stories",
    ): Observable<StoriesResponse>

    @GET("timeline/channel/{permalink}")
    fun getChannelStories(
        @Path("permalink") channelPermalink: String,
        @Query("page") pageNumber: Int,
        @Query("per_page") perPage: Int,
        @Query("order_by") orderBy: String = "newest",
        @Query("type") type: String = "stories",
    ): Observable<StoriesResponse>

    @GET("stories/{id}")
    fun getStory(@Path("id") id: Int): Observable<Story>

    /**
     * The `type` value tells the shared likes endpoint which kind of item the id refers to.
     */
    @GET("likes/channels")
    fun getLikersPage(
        @Query("id") id: Int,
        @Query("page") pageNumber: Int,
        @Query("type") type: String = "story",
    ): Observable<ChannelsResponse>

    @GET("reposts/channels")
    fun getRecoubersPage(
        @Query("id") id: Int,
        @Query("page") pageNumber: Int,
        @Query("type") type: String = "story",
    ): Observable<ChannelsResponse>

    /**
     * Only setLike sends a `source` value; the other toggles send just the id, channel and type.
     */
    @POST("likes")
    fun setLike(
        @Query("id") id: Int,
        @Query("channel_id") channelId: Int,
        @Query("source") source: String,
        @Query("type") type: String = "story",
    ): Observable<SimpleStatus>

    @POST("reposts")
    fun setRepost(
        @Query("id") id: Int,
        @Query("channel_id") channelId: Int,
        @Query("type") type: String = "story",
    ): Observable<SimpleStatus>

    @DELETE("likes")
    fun unsetLike(
        @Query("id") id: Int,
        @Query("channel_id") channelId: Int,
        @Query("type") type: String = "story",
    ): Observable<SimpleStatus>

    @DELETE("reposts")
    fun unsetRepost(
        @Query("id") id: Int,
        @Query("channel_id") channelId: Int,
        @Query("type") type: String = "story",
    ): Observable<SimpleStatus>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, so any path in the
     * base URL is dropped. The response is typed as Any.
     */
    @POST("/stories/{id}/increment_views")
    fun updateViewsCount(
        @Path("id") id: Int,
        @Query("type") type: String,
        @Query("platform") platform: String,
    ): Observable<Any>
}
