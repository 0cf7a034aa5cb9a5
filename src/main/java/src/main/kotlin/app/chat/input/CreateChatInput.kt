package app.chat.input

import com.apollographql.apollo3.api.Optional

/**
 * Only message is required; Absent permalink or channelIds are left out.
 */
data class CreateChatInput(
    val permalink: Optional<*> = Optional.Absent,
    val channelIds: Optional<*> = Optional.Absent,
    val message: String
)
