package app.chat

import app.chat2.MembersBeforeQuery
import com.apollographql.apollo3.api.ApolloResponse

object PreviewExtractor : (ApolloResponse<*>) -> MembersBeforeQuery.Channels? {
    override fun invoke(it: ApolloResponse<*>): MembersBeforeQuery.Channels? {
        // Null data yields null; another type makes the cast throw.
        return (it.data as MembersBeforeQuery.Data?)?.chat?.channels
    }

}
