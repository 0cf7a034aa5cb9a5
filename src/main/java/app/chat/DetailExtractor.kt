package app.chat

import app.chat2.AddMemberMutation
import com.apollographql.apollo3.api.ApolloResponse

object DetailExtractor : (ApolloResponse<*>) -> AddMemberMutation.Chat? {
    override fun invoke(it: ApolloResponse<*>): AddMemberMutation.Chat? {
        // Null data yields null; another type makes the cast throw.
        return (it.data as AddMemberMutation.Data?)?.addMember?.chat
    }

}
