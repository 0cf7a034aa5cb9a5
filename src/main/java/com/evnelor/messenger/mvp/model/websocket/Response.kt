package com.evnelor.messenger.mvp.model.websocket

import com.google.gson.annotations.SerializedName

/**
 * Any field may be absent from a frame, so all three are nullable.
 */
data class Response<T>(
    @SerializedName("type") val type: String?,
    @SerializedName("identifier") val identifier: String?,
    // Different types of messages have different format.
    @SerializedName("message") val message: T?
)
