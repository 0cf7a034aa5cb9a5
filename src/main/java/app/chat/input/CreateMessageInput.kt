/*
 * Callers must pass body and image, using Optional.Absent when a value is unused.
 */
package app.chat.input

import com.apollographql.apollo3.api.Optional

data class CreateMessageInput(
    val chatId: String,
    val body: Optional<String?>,
    val image: Optional<Any?>
)
