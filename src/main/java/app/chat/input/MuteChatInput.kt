/*
 * Holds an id and a required mute flag as one immutable value.
 */
package app.chat.input

data class MuteChatInput(
    val id: String,
    val mute: Boolean
)
