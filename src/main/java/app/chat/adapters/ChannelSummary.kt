/*
 * Holds nullable channel display fields; toString labels them "Channel" instead of the class name.
 */
package app.chat.adapters

data class ChannelSummary(
    val id: String?,
    val avatarUrl: String?,
    val name: String?,
    val permalink: String?,
) {
    override fun toString(): String =
        "Channel(id=$id, avatarUrl=$avatarUrl, name=$name, permalink=$permalink)"
}
