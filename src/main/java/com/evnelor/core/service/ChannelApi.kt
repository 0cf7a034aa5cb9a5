/*
 * Retrofit endpoints for managing channels: paging featured channels, deleting a channel, checking
 * a permalink, blocking and unblocking an account, and editing a channel's profile and autopost
 * settings. Each call suspends and declares its outcome as a Result.
 */
package com.evnelor.core.service

import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.FeaturedChannelsResponse
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ChannelApi {

    @GET("channels/featured_channels")
    suspend fun getFeaturedChannels(@Query("page") page: Int, @Query("per_page") perPage: Int): Result<FeaturedChannelsResponse>

    @DELETE("channels/delete_channel")
    suspend fun deleteChannel(@Query("id") id: Int, @Query("password") password: String?): Result<Unit>

    @GET("channels/validate_permalink")
    suspend fun validateChannelPermalink(@Query("channel[permalink]") permalink: String?): Result<PermalinkCheckStatus>

    @POST("channels/{id}/block_account")
    suspend fun blockAccount(@Path("id") id: Int): Result<Unit>

    @POST("channels/{id}/unblock_account")
    suspend fun unBlockAccount(@Path("id") id: Int): Result<Unit>

    /**
     * Text fields that are null are left out of the multipart body. The seven Boolean flags are
     * non-null, so every one is sent on each update, and the updated channel comes back as
     * ChannelVO.
     */
    @Multipart
    @PUT("channels/update_info")
    suspend fun updateChannelInfo(@Part("id") id: Int, @Part("channel[title]") title: String?, @Part("channel[description]") description: String?, @Part("channel[homepage]") homePage: String?, @Part("channel[youtube]") youtube: String?, @Part("channel[tumblr]") tumblr: String?, @Part("channel[vimeo]") vimeo: String?, @Part("channel[permalink]") permalink: String?, @Part("channel[password]") password: String?, @Part("channel[autopost_coub_to_facebook]") autopostCoubToFacebook: Boolean, @Part("channel[autopost_recoub_to_facebook]") autopostRecoubToFacebook: Boolean, @Part("channel[autopost_coub_to_twitter]") autopostCoubToTwitter: Boolean, @Part("channel[autopost_recoub_to_twitter]") autopostRecoubToTwitter: Boolean, @Part("channel[autopost_coub_to_vkontakte]") autopostCoubToVkontakte: Boolean, @Part("channel[autopost_recoub_to_vkontakte]") autopostRecoubToVkontakte: Boolean, @Part("channel[hide_owner]") hideOwner: Boolean): Result<ChannelVO>
}
