/*
 * Builds the command object sent over the websocket to subscribe to or unsubscribe from a channel
 * identifier.
 */
package com.evnelor.messenger.mvp.model.websocket

import com.google.gson.annotations.SerializedName

data class Action(
    // Command = SUBSCRIBE/UNSUBSCRIBE
    @SerializedName("command") val command: String,
    @SerializedName("identifier") val identifier: String
) {
    companion object {
        private const val COMMAND_SUBSCRIBE = "subscribe"
        private const val COMMAND_UNSUBSCRIBE = "unsubscribe"

        /**
         * The factories fill in the lowercase command string and pass the identifier through
         * unchanged.
         */
        fun newSubscribeAction(identifier: String) = Action(COMMAND_SUBSCRIBE, identifier)
        fun newUnsubscribeAction(identifier: String) = Action(COMMAND_UNSUBSCRIBE, identifier)
    }
}
