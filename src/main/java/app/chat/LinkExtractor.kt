package app.chat

import app.chat2.MembersAfterQuery
import com.apollographql.apollo3.api.ApolloResponse

object LinkExtractor : (ApolloResponse<*>) -> MembersAfterQuery.Channels? {
    override fun invoke(it: ApolloResponse<*>): MembersAfterQuery.Channels? {
        // Null data yields null; another type makes the cast throw.
        return (it.data as MembersAfterQuery.Data?)?.chat?.channels
    }

}
