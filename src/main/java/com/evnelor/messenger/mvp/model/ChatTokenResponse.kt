/*
 * Holds an access-token reply parsed by Gson, with each field read from its snake_case JSON key
 * and null when missing.
 */
package com.evnelor.messenger.mvp.model

import com.google.gson.annotations.SerializedName

data class ChatTokenResponse(
        @SerializedName("access_token")
        val accessToken: String? = null,
        @SerializedName("token_type")
        val tokenType: String? = null,
        @SerializedName("expires_in")
        val expiresIn: Int? = null
)
