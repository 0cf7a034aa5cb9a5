/*
 * Login provider entry with id, name and username, read from matching JSON keys.
 */
package com.evnelor.core.model

import com.google.gson.annotations.SerializedName

data class LoginProviderVO(
        @SerializedName("id") val id: Int,
        @SerializedName("name") val name: String,
        @SerializedName("username") val username: String
)
