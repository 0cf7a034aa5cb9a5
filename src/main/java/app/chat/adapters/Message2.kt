/*
 * Holds a message with optional channel, chat and attachments; createdAt and editedAt are typed
 * Any?, so no particular value type is fixed here.
 */
package app.chat.adapters

data class Message2(
    val id: String,
    val body: String?,
    val createdAt: Any?,
    val editedAt: Any?,
    val channel: Channel2?,
    val chat: Chat?,
    val attachments: List<AttachmentItem?>?,
) {
    /**
     * Prints under the label "Message" rather than "Message2".
     */
    override fun toString(): String =
        "Message(id=$id, body=$body, createdAt=$createdAt, editedAt=$editedAt, channel=$channel, chat=$chat, attachments=$attachments)"

    data class Channel2(
        val id: String?,
        val avatarUrl: String?,
        val name: String?,
        val permalink: String?,
    ) {
        override fun toString(): String =
            "Channel(id=$id, avatarUrl=$avatarUrl, name=$name, permalink=$permalink)"
    }

    data class Chat(
        val id: String?,
    )

    /**
     * Both the attachments list and each of its elements may be null; an element that is present
     * always carries a typename and a full Attachment.
     */
    data class AttachmentItem(
        val typename: String,
        val attachment: Attachment,
    ) {
        /**
         * Prints the typename under the key "__typename" even though the property is typename.
         */
        override fun toString(): String =
            "Attachment(__typename=$typename, attachment=$attachment)"
    }
}
