package app.chat

import app.chat2.JoinRequestsQuery
import com.apollographql.apollo3.api.ApolloResponse

object ChatResponseExtractor : (ApolloResponse<*>) -> JoinRequestsQuery.Data? {
    override fun invoke(it: ApolloResponse<*>): JoinRequestsQuery.Data? {
        // Null data passes through; another type makes the cast throw.
        return it.data as JoinRequestsQuery.Data?
    }

}
