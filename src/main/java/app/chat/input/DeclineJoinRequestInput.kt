package app.chat.input

/**
 * An input that names its object by id only.
 */
data class DeclineJoinRequestInput(
    val id: String
)
