/*
 * Holds a chat id and a channel id as one immutable value.
 */
package app.chat.input

data class RemoveMemberInput(
    val chatId: String,
    val channelId: String
)
