package com.evnelor.core.service;

import com.evnelor.core.model.ChannelVO;
import com.evnelor.core.model.FeaturedChannelsResponse;

import common.EmptyResponse;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every call suspends and hands its outcome back as a Result.
 */
public interface ChannelApi {

    /**
     * page and per_page are sent as query parameters exactly as given.
     */
    @GET("channels/featured_channels")
    @Nullable
    Object getFeaturedChannels_0E7RQCE(@Query("page") int page, @Query("per_page") int perPage, @NotNull Continuation<? super Result<FeaturedChannelsResponse>> continuation);

    /**
     * A null password leaves the password parameter out of the request.
     */
    @DELETE("channels/delete_channel")
    @Nullable
    Object deleteChannel_0E7RQCE(@Query("id") int id, @Nullable @Query("password") String password, @NotNull Continuation<? super Result<EmptyResponse>> continuation);

    /**
     * A null permalink leaves channel[permalink] out of the query.
     */
    @GET("channels/validate_permalink")
    @Nullable
    Object validateChannelPermalink_gIAlu_s(@Nullable @Query("channel[permalink]") String permalink, @NotNull Continuation<? super Result<PermalinkCheckStatus>> continuation);

    /**
     * id goes into the path; unblock_account below takes the same id.
     */
    @POST("channels/{id}/block_account")
    @Nullable
    Object blockAccount_gIAlu_s(@Path("id") int id, @NotNull Continuation<? super Result<EmptyResponse>> continuation);

    @POST("channels/{id}/unblock_account")
    @Nullable
    Object unBlockAccount_gIAlu_s(@Path("id") int id, @NotNull Continuation<? super Result<EmptyResponse>> continuation);

    @Multipart
    @PUT("channels/update_info")
    @Nullable
    Object updateChannelInfo_GFqgoyc(@Part("id") int id, @Nullable @Part("channel[title]") String title, @Nullable @Part("channel[description]") String description, @Nullable @Part("channel[homepage]") String homePage, @Nullable @Part("channel[youtube]") String youtube, @Nullable @Part("channel[tumblr]") String tumblr, @Nullable @Part("channel[vimeo]") String vimeo, @Nullable @Part("channel[permalink]") String permalink, @Nullable @Part("channel[password]") String password, @Part("channel[autopost_coub_to_facebook]") boolean autopostCoubToFacebook, @Part("channel[autopost_recoub_to_facebook]") boolean autopostRecoubToFacebook, @Part("channel[autopost_coub_to_twitter]") boolean autopostCoubToTwitter, @Part("channel[autopost_recoub_to_twitter]") boolean autopostRecoubToTwitter, @Part("channel[autopost_coub_to_vkontakte]") boolean autopostCoubToVkontakte, @Part("channel[autopost_recoub_to_vkontakte]") boolean autopostRecoubToVkontakte, @Part("channel[hide_owner]") boolean hideOwner, @NotNull Continuation<? super Result<ChannelVO>> continuation);

}
