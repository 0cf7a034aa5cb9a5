package app.chat

import app.chat2.ChatQuery
import com.apollographql.apollo3.api.ApolloResponse

object DataExtractor : (ApolloResponse<*>) -> ChatQuery.Chat? {
    override fun invoke(it: ApolloResponse<*>): ChatQuery.Chat? {
        // Null data yields null; another type makes the cast throw.
        return (it.data as ChatQuery.Data?)?.chat
    }

}
