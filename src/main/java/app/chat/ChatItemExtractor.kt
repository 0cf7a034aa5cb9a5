package app.chat

import app.chat2.AddAdminMutation
import com.apollographql.apollo3.api.ApolloResponse

object ChatItemExtractor : (ApolloResponse<*>) -> AddAdminMutation.Chat? {
    override fun invoke(it: ApolloResponse<*>): AddAdminMutation.Chat? {
        // Null data yields null; another type makes the cast throw.
        return (it.data as AddAdminMutation.Data?)?.addAdmin?.chat
    }

}
