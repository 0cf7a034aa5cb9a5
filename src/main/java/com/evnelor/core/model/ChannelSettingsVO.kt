/*
 * Carries a channel's settings as Gson maps them from snake_case JSON keys, with defaults of zero,
 * an empty string or false for every field except password.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class ChannelSettingsVO(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String = "",
    @SerializedName("homepage") val homepage: String = "",
    @SerializedName("youtube") val youtube: String = "",
    @SerializedName("tumblr") val tumblr: String = "",
    @SerializedName("vimeo") val vimeo: String = "",
    @SerializedName("permalink") val permalink: String = "",
    @SerializedName("password") val password: String? = null,
    @SerializedName("autopost_coub_to_twitter") val autopostCoubToTwitter: Boolean = false,
    @SerializedName("autopost_recoub_to_twitter") val autopostRecoubToTwitter: Boolean = false,
    @SerializedName("autopost_coub_to_facebook") val autopostCoubToFacebook: Boolean = false,
    @SerializedName("autopost_recoub_to_facebook") val autopostRecoubToFacebook: Boolean = false,
    @SerializedName("autopost_coub_to_vkontakte") val autopostCoubToVkontakte: Boolean = false,
    @SerializedName("autopost_recoub_to_vkontakte") val autopostRecoubToVkontakte: Boolean = false,
    @SerializedName("hide_owner") val hideOwner: Boolean = false
)
