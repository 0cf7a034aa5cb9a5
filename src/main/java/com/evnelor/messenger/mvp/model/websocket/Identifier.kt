/*
 * Gson model pairing a channel name with a numeric id.
 */
package com.evnelor.messenger.mvp.model.websocket

import com.google.gson.annotations.SerializedName

data class Identifier(
    @SerializedName("channel") val channel: String,
    @SerializedName("id") val id: Int
)
