/*
 * Filter whose fields default to Optional.Absent, so unset ones are omitted, not sent as null.
 */
package app.chat.input

import com.apollographql.apollo3.api.Optional

data class ChatChannelsFilterInput(
    val status: Optional<List<MembershipStatus?>?> = Optional.Absent,
    val userChannels: Optional<Boolean?> = Optional.Absent
)
