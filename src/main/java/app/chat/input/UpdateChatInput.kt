/*
 * id is required; privacy, title, description and image are Optional with no defaults, so each
 * must be passed.
 */
package app.chat.input

import com.apollographql.apollo3.api.Optional

data class UpdateChatInput(
    val id: String,
    val privacy: Optional<String?>,
    val title: Optional<String?>,
    val description: Optional<String?>,
    val image: Optional<Any?>
)
