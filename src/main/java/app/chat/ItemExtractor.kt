package app.chat

import app.chat2.UpdateChatMutation
import com.apollographql.apollo3.api.ApolloResponse

object ItemExtractor : (ApolloResponse<*>) -> UpdateChatMutation.Chat? {
    override fun invoke(it: ApolloResponse<*>): UpdateChatMutation.Chat? {
        // Null data yields null; another type makes the cast throw.
        return (it.data as UpdateChatMutation.Data?)?.updateChat?.chat
    }

}
