/*
 * Gson maps id, permalink, name and avatar here; all have defaults, so a no-argument constructor
 * exists.
 */
package com.evnelor.messenger.mvp.model

import com.google.gson.annotations.SerializedName

class User(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("permalink") val permalink: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("avatar") val avatar: String? = null
)
