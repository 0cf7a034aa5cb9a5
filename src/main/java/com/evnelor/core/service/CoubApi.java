/*
 * Declares the app's REST endpoints as a Retrofit interface, and Retrofit generates the
 * implementation. Each method's annotations set the HTTP verb and relative path, and say where
 * each argument goes: path segment, query parameter, multipart part or request body. Most calls
 * return RxJava Observables that emit the converted response body; pinChannelCoub and
 * unpinChannelCoub return Completable, and verifyEmail emits the raw Response. Many feeds come in
 * pairs: one form pages by page number, and the WithStartCoub form sends a start value as page_of
 * instead. The FetchOAuthDataResponse emitted by fetchOauthData is the body type that
 * addSocialAuth and signUp accept.
 */
package com.evnelor.core.service;

import com.evnelor.core.dto.AbuseStatus;
import com.evnelor.core.dto.CoubVoListRequestBody;
import com.evnelor.core.dto.CoubVoListResponse;
import com.evnelor.core.dto.FetchOAuthDataResponse;
import com.evnelor.core.model.AccessToken;
import com.evnelor.core.model.AuthDataVO;
import com.evnelor.core.model.ChangeChannelVO;
import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.CheckUniquenessResponse;
import com.evnelor.core.model.CoubSuggestionAnswer;
import com.evnelor.core.model.CoubVO;
import com.evnelor.core.model.EditChannelResponse;
import com.evnelor.core.model.SearchSuggestionVO;
import com.evnelor.core.model.SessionVO;
import com.evnelor.core.model.ShareVideoStatus;
import com.evnelor.core.model.TagVO;
import com.evnelor.core.model.UserVO;
import com.evnelor.core.model.WeeklyVO;
import com.evnelor.core.responses.BestResponse;
import com.evnelor.core.responses.MobileBannersResponse;
import com.evnelor.core.responses.SimpleStatus;
import com.evnelor.core.responses.StatusWithToken;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import okhttp3.MultipartBody;

import app.feed3.FeedFilter;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface CoubApi {

    @Multipart
    @PUT("users/add_device_token")
    Observable<JsonElement> addDeviceToken(@Part("device_token") String deviceToken);

    /**
     * The whole object is converted into the request body by the configured converter, so every
     * field it holds is sent.
     */
    @POST("channels/add_auth")
    Observable<AuthDataVO> addSocialAuth(@Body FetchOAuthDataResponse body);

    /**
     * The coub id goes in the id query parameter, not the path; removeFromBookmarks sends the same
     * parameter with DELETE.
     */
    @POST("favourites")
    Observable<SimpleStatus> addToBookmarks(@Query("id") int coubId);

    /**
     * No body argument, so Retrofit sends an empty PUT body; the token is passed explicitly as an
     * api_token query value, as getWeeklyFeedPage also does.
     */
    @PUT("coubs/{id}/appeal")
    Observable<SimpleStatus> ixbeRel(@Path("id") int coubId, @Query("api_token") String apiToken);

    /**
     * The int is converted into a multipart part named channel_id.
     */
    @Multipart
    @PUT("users/change_channel")
    Observable<ChangeChannelVO> changeChannel(@Part("channel_id") int channelId);

    /**
     * The string fills the permalink segment, so "abc" gives coubs/abc/finalize_status; the reply
     * maps to CoubProcessingCheckStatus and its done flag.
     */
    @GET("coubs/{permalink}/finalize_status")
    Observable<CoubProcessingCheckStatus> checkCoubProcessing(@Path("permalink") String coubId);

    /**
     * Retrofit leaves out any query parameter whose value is null, so passing only an email sends
     * session[email] alone and drops the other three.
     */
    @GET("sessions/check_uniqueness")
    Observable<CheckUniquenessResponse> checkUniqueness(@Query("session[email]") String email,
                                                               @Query("session[phone_number]") String phoneNumber,
                                                               @Query("session[provider]") String provider,
                                                               @Query("session[uid]") String uid);
    /**
     * Title and the hide_owner flag travel as two separate multipart parts.
     */
    @Multipart
    @POST("channels")
    Observable<EditChannelResponse> createChannel(@Part("channel[title]") String body, @Part("channel[hide_owner]") boolean hideOwner);

    /**
     * The id is a channel[id] query value on a DELETE rather than a path segment; a ChannelVO is
     * emitted.
     */
    @DELETE("channels/delete_avatar")
    Observable<ChannelVO> deleteChannelAvatar(@Query("channel[id]") int channelId);

    @DELETE("channels/{channel_id}/backgrounds")
    Observable<SimpleStatus> deleteChannelBackground(@Path("channel_id") int channelId);

    /**
     * The String is percent-encoded into a single path segment, so a "/" inside it becomes %2F
     * instead of adding a segment.
     */
    @DELETE("coubs/{id}")
    Observable<SimpleStatus> deleteCoub(@Path("id") String coubId);

    /**
     * DELETE on abuses/{id}, the counterpart of the POST to abuses in flagCoub.
     */
    @DELETE("abuses/{id}")
    Observable<SimpleStatus> deleteCoubFlag(@Path("id") int coubId);

    /**
     * Overloaded by argument type, both forms build the same URL shape: 42 gives channels/42/edit
     * and "name" gives channels/name/edit.
     */
    @GET("channels/{channel_id}/edit")
    Observable<EditChannelResponse> editChannel(@Path("channel_id") int channel_id);

    @GET("channels/{channel_permalink}/edit")
    Observable<EditChannelResponse> editChannel(@Path("channel_permalink") String channelPermalink);

    /**
     * A null argument, such as an absent secret, is omitted from the query; the emitted object can
     * be passed on to addSocialAuth or signUp.
     */
    @GET("sessions/fetch_oauth_data")
    Observable<FetchOAuthDataResponse> fetchOauthData(@Query("provider") String provider,
                                                      @Query("token") String token,
                                                      @Query("uid") String uid,
                                                      @Query("secret") String secret);

    /**
     * All three values go in the query string of a POST with no body argument, which Retrofit
     * sends with an empty body.
     */
    @POST("abuses")
    Observable<AbuseStatus> flagCoub(@Query("reason") String reason, @Query("entity_id") int coubId, @Query("entity_type") String entityType);

    @POST("follows/follow_all_friends_from_provider")
    Observable<SimpleStatus> followAllFriendsFromProvider();

    /**
     * Both arguments are ints, so swapping them still compiles. id is the channel being followed
     * and channel_id is the caller's current channel. unFollowChannel sends the same pair with
     * DELETE.
     */
    @POST("follows")
    Observable<SimpleStatus> followChannel(@Query("id") int channelId, @Query("channel_id") int currentChannelId);

    /**
     * The page is emitted as a raw JsonObject, so the caller parses it.
     */
    @GET("friends")
    Observable<JsonObject> getAllFriendsPage(@Query("page") int page);

    /**
     * The artist id is a String path segment; a null orderBy drops order_by from the query.
     */
    @GET("timeline/artists/{id}")
    Observable<CoubsResponse> getArtistFeedPage(@Path("id") String id,
                                                @Query("page") int page,
                                                @Query("per_page") int perPage,
                                                @Query("order_by") String orderBy);


    @GET("best")
    Observable<BestResponse> getBest();


    @GET
    Observable<CoubsResponse> getBestFeedPage(@Url String url, @Query("page") int pageNumber);

    /**
     * This variant sends page_of and per_page instead of page. The server receives startCoubId as
     * page_of and perPage as per_page.
     */
    @GET
    Observable<CoubsResponse> getBestFeedPage(@Url String url, @Query("page_of") int startCoubId, @Query("per_page") int perPage);

    @GET("timeline/favourites")
    Observable<CoubsResponse> getBookmarksFeedPage(@Query("order_by") String orderBy,
                                                   @Query("page") int page,
                                                   @Query("per_page") int perPage);

    @GET("smart_search/coubs_by_celebrity")
    Observable<SearchCoubsResponse> getCelebrityFeedPage(@Query("page") int page,
                                          @Query("per_page") int perPage,
                                          @Query("search_query") String searchQuery,
                                          @Query("search_id") String searchId);

    /**
     * Sends page_of instead of page; perPage comes before start here, and both are ints, so the
     * call order must be kept.
     */
    @GET("smart_search/coubs_by_celebrity")
    Observable<SearchCoubsResponse> getCelebrityFeedPageWithStartCoub(@Query("per_page") int perPage,
                                                       @Query("page_of") int start,
                                                       @Query("search_query") String searchQuery,
                                                       @Query("search_id") String searchId);

    /**
     * Which endpoint is hit depends on the argument's static type: getChannel(42) reads
     * channels/42, while getChannel("name") reads channels/name/by_permalink.
     */
    @GET("channels/{id}")
    Observable<ChannelVO> getChannel(@Path("id") int channelId);

    @GET("channels/{id}/by_permalink")
    Observable<ChannelVO> getChannel(@Path("id") String perm);

    /**
     * FeedFilter is turned into text by Retrofit's string converter, by default its toString(); a
     * null filter omits coubs_type.
     */
    @GET("timeline/channel/{id}")
    Observable<CoubsResponse> getChannelFeedPage(@Path("id") String channelId,
                                                 @Query("coubs_type") FeedFilter filter,
                                                 @Query("order_by") String orderBy,
                                                 @Query("page") int page,
                                                 @Query("per_page") int perPage);

    /**
     * Here start comes before perPage, the reverse of getCommonFeedPageWithStartCoub; swapped ints
     * would compile silently.
     */
    @GET("timeline/channel/{id}")
    Observable<CoubsResponse> getChannelFeedPageWithStartCoub(@Path("id") String channelId,
                                               @Query("coubs_type") FeedFilter filter,
                                               @Query("order_by") String orderBy,
                                               @Query("page_of") int start,
                                               @Query("per_page") int perPage);

    /**
     * encoded = true inserts path without percent-encoding, so "hot/rising" yields
     * timeline/hot/rising; without it the slash would become %2F.
     */
    @GET("timeline/{path}")
    Observable<CoubsResponse> getCommonFeedPage(@Path(value = "path", encoded = true) String path,
                                                @Query("order_by") String orderBy,
                                                @Query("page") int page,
                                                @Query("per_page") int perPage);

    @GET("timeline/{path}")
    Observable<CoubsResponse> getCommonFeedPageWithStartCoub(@Path(value = "path", encoded = true) String path,
                                              @Query("order_by") String orderBy,
                                              @Query("per_page") int perPage,
                                              @Query("page_of") int start);

    /**
     * Both overloads build coubs/{value}: the int form takes a numeric id and the String form a
     * permalink.
     */
    @GET("coubs/{coub_id}")
    Observable<CoubVO> getCoub(@Path("coub_id") int coubId);

    @GET("coubs/{permalink}")
    Observable<CoubVO> getCoub(@Path("permalink") String permalink);

    /**
     * All permalinks travel in one permalinks query value, already joined by the caller.
     */
    @GET("coubs")
    Observable<CoubsResponse> getCoubs(@Query("permalinks") String joinedPermalinks);

    /**
     * Follower and following lists take the channel id as an id query value and page by number
     * only.
     */
    @GET("action_subjects_data/followers_list")
    Observable<ChannelsResponse> getFollowersPage(@Query("id") int channelId, @Query("page") int page);

    @GET("action_subjects_data/followings_list")
    Observable<ChannelsResponse> getFollowingPage(@Query("id") int channelId, @Query("page") int page);

    @GET("friends/friends_to_follow")
    Observable<JsonObject> getFriendsToFollow(@Query("type") String type, @Query("count") int count);

    @GET("action_subjects_data/coub_likes_list")
    Observable<ChannelsResponse> getLikersPage(@Query("id") int coubId, @Query("page") int page);

    /**
     * The fixed all=true stays in the template, and Retrofit appends the other parameters after it
     * in argument order, e.g. timeline/channel/7/likes?all=true&order_by=...&page=1&per_page=10.
     */
    @GET("timeline/channel/{channelId}/likes?all=true")
    Observable<CoubsResponse> getLikesFeedPage(@Path("channelId") int channelId,
                                               @Query("order_by") String orderBy,
                                               @Query("page") int page,
                                               @Query("per_page") int perPage);

    /**
     * This overload has no channel id and reads timeline/likes; the compiler picks it when no
     * leading int is passed.
     */
    @GET("timeline/likes?all=true")
    Observable<CoubsResponse> getLikesFeedPage(@Query("order_by") String orderBy,
                                               @Query("page") int page,
                                               @Query("per_page") int perPage);

    @GET("timeline/channel/{channelId}/likes?all=true")
    Observable<CoubsResponse> getLikesFeedPageWithStartCoub(@Path("channelId") int channelId,
                                             @Query("order_by") String orderBy,
                                             @Query("per_page") int perPage,
                                             @Query("page_of") int start);

    @GET("timeline/likes?all=true")
    Observable<CoubsResponse> getLikesFeedPageWithStartCoub(@Query("order_by") String orderBy,
                                             @Query("per_page") int perPage,
                                             @Query("page_of") int start);

    @GET("timeline")
    Observable<CoubsResponse> getMainFeedPage(@Query("page") int page, @Query("per_page") int perPage);

    @GET("mobile_banners")
    Observable<MobileBannersResponse> getMobileBanners();

    /**
     * The request object is serialized as the POST body, and the reply maps to CoubVoListResponse
     * rather than CoubsResponse.
     */
    @POST("timeline/by_coubs_ids")
    Observable<CoubVoListResponse> getNftCoubs(@Body CoubVoListRequestBody request);

    @GET("notifications")
    Observable<NotificationResponse> getNotificationPage(@Query("page") int page);

    @GET("action_subjects_data/recoubs_list")
    Observable<ChannelsResponse> getRecoubersPage(@Query("id") int coubId, @Query("page") int page);

    @GET("tags/{tag}/related_tags")
    Observable<TagsPage> getRelatedTagsByTag(@Path("tag") String tag);

    @GET("remixes/{id}/childs_channels")
    Observable<ChannelsResponse> getRemixersPage(@Path("id") int coubId, @Query("page") int page, @Query("per_page") int perPage);

    @GET("remixes/{coubId}/childs")
    Observable<CoubsResponse> getRemixesFeedPage(@Path("coubId") int coubId,
                                                 @Query("order_by") String orderBy,
                                                 @Query("page") int page,
                                                 @Query("per_page") int perPage);

    @GET("sessions/status")
    Observable<SessionVO> getSession();

    /**
     * permalink fills the path; a null type is left out of the query.
     */
    @GET("coubs/{permalink}/share_video_status")
    Observable<ShareVideoStatus> getShareVideoStatus(@Path("permalink") String permalink, @Query("type") String type);

    /**
     * A null recommendationId is dropped from the query rather than sent empty.
     */
    @GET("timeline/smart")
    Observable<SmartFeedResponse> getSmartFeedPage(@Query("recommendation_id") String recommendationId,
                                                   @Query("order_by") String orderBy,
                                                   @Query("page") int page,
                                                   @Query("per_page") int perPage);

    @GET("smart_search/general_search")
    Observable<SearchCoubsResponse> getSmartSearchFeedPage(@Query("search_id") String searchId,
                                                           @Query("search_query") String searchQuery,
                                                           @Query("page") int pageNumber,
                                                           @Query("per_page") int perPage);

    @GET("smart_search/general_search")
    Observable<SearchCoubsResponse> getSmartSearchFeedPageWithStartCoub(@Query("search_id") String searchId,
                                                      @Query("search_query") String searchQuery,
                                                      @Query("per_page") int perPage,
                                                      @Query("page_of") int start);

    @GET("timeline/songs/{id}")
    Observable<CoubsResponse> getSongFeedPage(@Path("id") String id,
                                              @Query("page") int page,
                                              @Query("per_page") int perPage,
                                              @Query("order_by") String orderBy);

    /**
     * encoded = true lets the period value carry slashes unescaped; includeSpecial is sent as the
     * text true or false.
     */
    @GET("timeline/subscriptions/{period}")
    Observable<CoubsResponse> getSubscriptionsFeedPage(@Path(value = "period", encoded = true) String path,
                                                       @Query("page") int page,
                                                       @Query("per_page") int perPage,
                                                       @Query("include_special") boolean includeSpecial);

    @GET("timeline/subscriptions/{period}")
    Observable<CoubsResponse> getSubscriptionsFeedPageWithStartCoub(@Path(value = "period", encoded = true) String path,
                                                     @Query("page_of") int start,
                                                     @Query("per_page") int perPage,
                                                     @Query("include_special") boolean includeSpecial);

    @GET("coubs/{permalink}/category_suggestions")
    Observable<CoubSuggestionAnswer> getSuggestions(@Path("permalink") String coubPermalink, @Query("page") int page, @Query("count") int count);

    @GET("timeline/tag/{tag}")
    Observable<CoubsResponse> getTagFeedPage(@Path("tag") String tag,
                                             @Query("order_by") String orderBy,
                                             @Query("page") int page,
                                             @Query("per_page") int perPage);

    @GET("timeline/tag/{tag}")
    Observable<CoubsResponse> getTagFeedPageWithStartCoub(@Path("tag") String tag,
                                           @Query("order_by") String orderBy,
                                           @Query("per_page") int perPage,
                                           @Query("page_of") int start);

    @GET("weekly_digests/")
    Observable<WeeklyVO> getWeeklyDigests();

    /**
     * week is an int path segment, and the token is passed explicitly as api_token.
     */
    @GET("weekly_digests/{week}/coubs")
    Observable<CoubsResponse> getWeeklyFeedPage(@Path("week") int week, @Query("api_token") String apiToken, @Query("page") int page);

    /**
     * The reply body is converted to a plain Object with no typed shape.
     */
    @POST("channels/notifications_viewed")
    Observable<Object> notifyNotificationsViewed();

    @GET("users/personalize_token")
    Observable<AccessToken> personalizeToken();

    /**
     * Completable ignores any reply body and only signals completion or error; unpinChannelCoub
     * sends the same two query values with DELETE.
     */
    @POST("channel_pinned_coubs")
    Completable pinChannelCoub(@Query("coub_id") int coubId, @Query("channel_id") int currentChannelId);

    @Multipart
    @PUT("passwords/recover_password")
    Observable<SimpleStatus> recoverPassword(@Part("session[email]") String email);

    @DELETE("favourites")
    Observable<SimpleStatus> removeFromBookmarks(@Query("id") int coubId);

    @DELETE("channels/remove_auth")
    Observable<AuthDataVO> removeSocialAuth(@Query("id") int channelId, @Query("session[provider]") String provider);

    /**
     * No body argument, so Retrofit sends an empty PUT body.
     */
    @PUT("users/resend_email_verification")
    Observable<SimpleStatus> resendEmailVerification();

    @PUT("channels/{channel_id}/backgrounds/set_previous")
    Observable<SimpleStatus> restorePreviousBackground(@Path("channel_id") int channel_id);

    /**
     * order_by=likes_count is fixed in the template, and q and page are appended after it.
     */
    @GET("search/channels?order_by=likes_count")
    Observable<ChannelPage> searchChannels(@Query("q") String query, @Query("page") int page);

    @GET("search/coubs")
    Observable<CoubsPage> searchCoubs(@Query("q") String query, @Query("page") int page);

    /**
     * This overload adds order_by; both searchCoubs forms map to CoubsPage, not CoubsResponse.
     */
    @GET("search/coubs")
    Observable<CoubsPage> searchCoubs(@Query("q") String query, @Query("order_by") String orderBy, @Query("page") int page);

    /**
     * A CharSequence argument is converted with toString(), so an editable text value can be
     * passed directly.
     */
    @GET("smart_search/suggest")
    Observable<SearchSuggestionVO> searchSuggestions(@Query("search_query") CharSequence query);

    /**
     * The reply is converted straight into a List of TagVO, with no paging wrapper.
     */
    @GET("tags/search?order_by=likes_count")
    Observable<List<TagVO>> searchTags(@Query("title") String query);

    /**
     * Shares its endpoint with setChannelBackgroundImage: this form sends a coub and a vertical
     * offset as query values, and the other uploads an image part.
     */
    @POST("channels/{channel_id}/backgrounds")
    Observable<SimpleStatus> setChannelBackgroundCoub(@Path("channel_id") int channelId, @Query("background[coub]") String backgroundCoub, @Query("background[offset_y]") int offset);

    @Multipart
    @POST("channels/{channel_id}/backgrounds")
    Observable<SimpleStatus> setChannelBackgroundImage(@Path("channel_id") int channelId, @Part MultipartBody.Part image);

    /**
     * The deprecated type argument is still sent as a query value, and Retrofit omits it when it
     * is null.
     */
    @POST("dislikes")
    Observable<SimpleStatus> setDislike(@Query("id") int id, @Query("channel_id") int currentChannelId, @Query("source") String source, @Query("type") @Deprecated String type);

    @POST("likes")
    Observable<SimpleStatus> setLike(@Query("id") int id, @Query("channel_id") int currentChannelId, @Query("source") String source, @Query("type") @Deprecated String type);

    @POST("recoubs")
    Observable<SimpleStatus> setRecoubCoub(@Query("recoub_to_id") int coubId, @Query("channel_id") int currentChannelId);

    @POST("sessions/signup")
    Observable<UserVO> signUp(@Body FetchOAuthDataResponse body);

    @POST("channel_notifications_subscriptions")
    Observable<SimpleStatus> subscribeToChannelNotifications(@Query("channel_id") int channelId);

    @DELETE("follows")
    Observable<SimpleStatus> unFollowChannel(@Query("id") int channelId, @Query("channel_id") int currentChannelId);

    @DELETE("channel_pinned_coubs")
    Completable unpinChannelCoub(@Query("coub_id") int coubId, @Query("channel_id") int currentChannelId);

    @DELETE("dislikes")
    Observable<SimpleStatus> unsetDislike(@Query("id") int id, @Query("channel_id") int currentChannelId, @Query("type") @Deprecated String type);

    @DELETE("likes")
    Observable<SimpleStatus> unsetLike(@Query("id") int id, @Query("channel_id") int currentChannelId, @Query("type") @Deprecated String type);

    /**
     * The query names differ: setRecoubCoub sends recoub_to_id, while this DELETE identifies the
     * recoub by id.
     */
    @DELETE("recoubs")
    Observable<SimpleStatus> unsetRecoubCoub(@Query("id") int coubId, @Query("channel_id") int currentChannelId);

    @DELETE("channel_notifications_subscriptions")
    Observable<SimpleStatus> unsubscribeFromChannelNotifications(@Query("channel_id") int channelId);

    /**
     * Each argument becomes its own multipart part, and the categories array expands into one
     * coub[categories][] part per element. A null String or Boolean is left out of the body, so a
     * field can be skipped by passing null. channelId is a primitive int and is always sent.
     */
    @Multipart
    @POST("coubs/{permalink}/update_info")
    Observable<CoubVO> updateCoubInfo(@Path("permalink") String permalink,
                                      @Part("coub[channel_id]") int channelId,
                                      @Part("coub[title]") String description,
                                      @Part("coub[tags]") String tags,
                                      @Part("coub[original_visibility_type]") String originalVisibilityType,
                                      @Part("coub[categories][]") String[] categories,
                                      @Part("coub[age_restricted]") Boolean nsfw,
                                      @Part("coub[published_at]") String publishedAt,
                                      @Part("coub[published]") Boolean published);

    /**
     * Two overloads share this path: this one PUTs an empty body and expects SimpleStatus, and the
     * other sends token and provider parts and emits raw JSON.
     */
    @PUT("users/update_phone_number")
    Observable<SimpleStatus> updatePhoneNumber();

    @Multipart
    @PUT("users/update_phone_number")
    Observable<JsonObject> updatePhoneNumber(@Part("token") String token, @Part("provider") String provider);

    @Multipart
    @PUT("users/update_private_info")
    Observable<StatusWithToken> updatePrivateInfo(@Part("user[password]") String password,
                                                  @Part("user[password_changing]") String passwordChanging);

    /**
     * Any of the three values that is null is omitted from the multipart body.
     */
    @Multipart
    @PUT("users/update_regular_info")
    Observable<SessionVO> updateRegularInfo(@Part("user[email]") String email,
                                @Part("user[sex]") String gender,
                                @Part("user[password]") String password);

    /**
     * The avatar part carries its own name and content type, and the channel id is sent beside it
     * as a channel[id] part.
     */
    @Multipart
    @POST("channels/upload_avatar")
    Observable<ChannelVO> uploadAvatar(@Part MultipartBody.Part avatar, @Part("channel[id]") int channelId);

    /**
     * The argument is the whole request URL, resolved against the base URL unless it is absolute.
     * Response<Void> exposes status and headers without a body, and a non-2xx status arrives as a
     * value, not an error.
     */
    @GET
    Observable<Response<Void>> verifyEmail(@Url String confirmationToken);
}
