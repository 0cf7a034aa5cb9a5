/*
 * Provides a lambda returning a join-requests response's data, or null when absent.
 */
package app.chat

import app.chat2.JoinRequestsQuery
import com.apollographql.apollo3.api.ApolloResponse

object NestedPayloadExtractor {

    val NestedPayloadExtractor = {it: ApolloResponse<JoinRequestsQuery.Data> ->
        it.data
    }
}
