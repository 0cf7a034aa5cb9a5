/*
 * Declares the Retrofit endpoints for story data, each returning an Observable of the parsed
 * response. It covers single stories, paged lists (best by year or by URL, channel timelines,
 * featured, friends), likes, reposts and view counts. Paged calls share the page and per_page
 * query parameters. The nested DefaultImpls helpers forward to the like, repost and
 * channel-timeline calls, filling type and order arguments with fixed strings when the matching
 * bit of a defaults mask is set.
 */
package com.evnelor.android.stories.model;

import com.evnelor.core.responses.SimpleStatus;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import unnamed.Observable;
import unnamed.StoriesResponse;
import unnamed.Story;

public interface StoriesApi {
    @GET("stories/{id}")
    Observable<Story> getStory(@Path("id") int id);

    @GET("best/{year}/story_memes")
    Observable<StoriesResponse> getBestStories(@Path("year") int year,
                                               @Query("page") int page,
                                               @Query("per_page") int perPage);

    @GET
    Observable<StoriesResponse> getBestStories(@Url String url,
                                               @Query("page") int page,
                                               @Query("per_page") int perPage);

    /**
     * This overload fills the shared timeline/channel path segment with a numeric channel id;
     * order_by and type are sent exactly as given.
     */
    @GET("timeline/channel/{id}")
    Observable<StoriesResponse> getChannelStories(@Path("id") int id,
                                                  @Query("page") int page,
                                                  @Query("per_page") int perPage,
                                                  @Query("order_by") String orderBy,
                                                  @Query("type") String type);

    /**
     * Uses the same path as the id overload, filled with a permalink string instead, so both
     * variants reach one endpoint shape.
     */
    @GET("timeline/channel/{permalink}")
    Observable<StoriesResponse> getChannelStories(@Path("permalink") String permalink,
                                                  @Query("page") int page,
                                                  @Query("per_page") int perPage,
                                                  @Query("order_by") String orderBy,
                                                  @Query("type") String type);

    @GET("stories/featured")
    Observable<StoriesResponse> getFeaturedStories(@Query("page") int page,
                                                   @Query("per_page") int perPage);

    @GET("timeline/stories")
    Observable<StoriesResponse> getFriendsStories(@Query("page") int page,
                                                  @Query("per_page") int perPage);

    /**
     * Likes are created by POST and removed by DELETE on the same likes resource; only the create
     * call carries a source parameter.
     */
    @POST("likes")
    Observable<SimpleStatus> setLike(@Query("id") int id,
                                     @Query("channel_id") int channelId,
                                     @Query("source") String source,
                                     @Query("type") String type);

    @DELETE("likes")
    Observable<SimpleStatus> unsetLike(@Query("id") int id,
                                       @Query("channel_id") int channelId,
                                       @Query("type") String type);

    /**
     * Reposts follow the same POST/DELETE pairing as likes, without a source parameter.
     */
    @POST("reposts")
    Observable<SimpleStatus> setRepost(@Query("id") int id,
                                       @Query("channel_id") int channelId,
                                       @Query("type") String type);

    @DELETE("reposts")
    Observable<SimpleStatus> unsetRepost(@Query("id") int id,
                                         @Query("channel_id") int channelId,
                                         @Query("type") String type);

    /**
     * The leading slash makes Retrofit resolve this path from the host root rather than under the
     * base URL's path, unlike the other endpoints; the response is read as an untyped Object.
     */
    @POST("/stories/{id}/increment_views")
    Observable<Object> updateViewsCount(@Path("id") int id,
                                        @Query("type") String type,
                                        @Query("platform") String platform);

    // Default argument helpers: bits in "defaults" mark the parameters that take their default value.
    final class DefaultImpls {
        /**
         * Each mask bit is 1 shifted by the parameter's zero-based position, so type (the fourth
         * parameter) is bit 8: a mask of 8 sends "story", while any other bits leave type as
         * passed. A non-null marker is rejected before any request is built.
         */
        public static Observable setLike$default(StoriesApi api, int id, int channelId, String source, String type, int defaults, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setLike");
            }
            return api.setLike(id, channelId, source, (defaults & 8) != 0 ? "story" : type);
        }

        /**
         * Here type is the third parameter, so bit 4 selects the "story" default; the two repost
         * helpers below apply the same rule.
         */
        public static Observable unsetLike$default(StoriesApi api, int id, int channelId, String type, int defaults, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unsetLike");
            }
            return api.unsetLike(id, channelId, (defaults & 4) != 0 ? "story" : type);
        }

        public static Observable unsetRepost$default(StoriesApi api, int id, int channelId, String type, int defaults, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unsetRepost");
            }
            return api.unsetRepost(id, channelId, (defaults & 4) != 0 ? "story" : type);
        }

        public static Observable setRepost$default(StoriesApi api, int id, int channelId, String type, int defaults, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setRepost");
            }
            return api.setRepost(id, channelId, (defaults & 4) != 0 ? "story" : type);
        }

        /**
         * orderBy is bit 8 and type is bit 0x10; for example defaults 0x18 sends order_by "newest"
         * and type "stories", while 0x08 sends "newest" and keeps the caller's type.
         */
        public static Observable getChannelStories$default(StoriesApi api, int id, int page, int perPage, String orderBy, String type, int defaults, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChannelStories");
            }
            return api.getChannelStories(id, page, perPage, (defaults & 8) != 0 ? "newest" : orderBy, (defaults & 0x10) != 0 ? "stories" : type);
        }

        /**
         * Applies the same defaults as the id overload, but for the permalink endpoint.
         */
        public static Observable getChannelStories$default(StoriesApi api, String permalink, int page, int perPage, String orderBy, String type, int defaults, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChannelStories");
            }
            return api.getChannelStories(permalink, page, perPage, (defaults & 8) != 0 ? "newest" : orderBy, (defaults & 0x10) != 0 ? "stories" : type);
        }
    }
}
