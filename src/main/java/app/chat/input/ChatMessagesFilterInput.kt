/*
 * Four createdAt bounds typed Any?; each defaults to Optional.Absent, so only the bounds a caller
 * sets are sent.
 */
package app.chat.input

import com.apollographql.apollo3.api.Optional

data class ChatMessagesFilterInput(
    val createdAt_gt: Optional<Any?> = Optional.Absent,
    val createdAt_gte: Optional<Any?> = Optional.Absent,
    val createdAt_lt: Optional<Any?> = Optional.Absent,
    val createdAt_lte: Optional<Any?> = Optional.Absent
)
