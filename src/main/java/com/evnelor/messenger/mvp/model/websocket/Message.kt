/*
 * Gson model for an event tied to a chat and message by integer ids.
 */
package com.evnelor.messenger.mvp.model.websocket

import com.google.gson.annotations.SerializedName

data class Message(
    @SerializedName("chat_id") val chatId: Int,
    @SerializedName("event") val event: Event,
    @SerializedName("message_id") val messageId: Int
)
