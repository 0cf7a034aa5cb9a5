/*
 * message is required; permalink and channelIds default to Optional.Absent, so callers may omit
 * them.
 */
package app.chat.input

import com.apollographql.apollo3.api.Optional

data class CreateChatInput(
    val permalink: Optional<String?> = Optional.Absent,
    val channelIds: Optional<List<String?>?> = Optional.Absent,
    val message: String
)
