/*
 * Gson model of one authentication record; provider is exposed as a plain Java field, while user,
 * channel and provider username may be null.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class AuthenticationVO(
    @SerializedName("id") val id: Int,
    @SerializedName("provider") @JvmField val provider: String,
    @SerializedName("user_id") val userId: Int?,
    @SerializedName("channel_id") val channelId: Int?,
    @SerializedName("username_from_provider") val usernameFromProvider: String?
)
