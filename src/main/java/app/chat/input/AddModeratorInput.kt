/*
 * Holds a chat id and a channel id as one immutable value.
 */
package app.chat.input

data class AddModeratorInput(
    val chatId: String,
    val channelId: String
)
