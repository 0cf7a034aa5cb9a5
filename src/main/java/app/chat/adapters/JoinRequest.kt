/*
 * Holds a join request whose nullable parts each pair a "__typename" with the data read from the
 * same object.
 */
package app.chat.adapters

data class JoinRequest(
    val channel: Channel?,
    val chat: Chat?,
    val id: String?,
    val is_read: Boolean?,
    val sender: Sender?,
) {
    /**
     * The inner type is spelled app.chat.adapters.Chat because inside this class the plain name
     * Chat means this nested class.
     */
    data class Chat(
        val __typename: String,
        val chat: app.chat.adapters.Chat
    )
    data class Channel(
        val __typename: String,
        val channel: ChannelSummary
    )

    data class Sender(
        val __typename: String,
        val channel: ChannelSummary
    )
}
