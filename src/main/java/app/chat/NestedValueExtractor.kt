package app.chat

import app.chat.adapters.Chat
import app.chat2.MarkChatMutation
import com.apollographql.apollo3.api.ApolloResponse

/**
 * Null data or any null link in the chain yields null.
 */
object NestedValueExtractor : (ApolloResponse<*>) -> Chat? {
    override fun invoke(it: ApolloResponse<*>): Chat? {
        // The cast throws ClassCastException if data holds another type.
        return (it.data as MarkChatMutation.Data?)?.markChat?.chat?.chat
    }

}
