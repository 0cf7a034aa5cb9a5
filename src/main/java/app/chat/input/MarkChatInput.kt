/*
 * Pairs an id with a non-null timestamp that may be of any type.
 */
package app.chat.input

data class MarkChatInput(
    val id: String,
    val timestamp: Any
)
