package app.chat

import app.chat2.RemoveMemberMutation
import com.apollographql.apollo3.api.ApolloResponse

object AttachmentExtractor : (ApolloResponse<*>) -> RemoveMemberMutation.Chat? {
    override fun invoke(it: ApolloResponse<*>): RemoveMemberMutation.Chat? {
        // Null data yields null; another type makes the cast throw.
        return (it.data as RemoveMemberMutation.Data?)?.removeMember?.chat
    }

}
