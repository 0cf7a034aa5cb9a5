/*
 * Gson maps the JSON key access_token onto this single-value holder.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class AccessToken(
    @SerializedName("access_token")
    val accessToken: String
)
