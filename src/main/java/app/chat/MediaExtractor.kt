package app.chat

import app.chat2.AddModeratorMutation
import com.apollographql.apollo3.api.ApolloResponse

object MediaExtractor : (ApolloResponse<*>) -> AddModeratorMutation.Chat? {
    override fun invoke(it: ApolloResponse<*>): AddModeratorMutation.Chat? {
        // Null data yields null; another type makes the cast throw.
        return (it.data as AddModeratorMutation.Data?)?.addModerator?.chat
    }

}
