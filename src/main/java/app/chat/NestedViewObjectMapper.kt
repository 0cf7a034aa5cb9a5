/*
 * Maps the join request from a decline-join-request response through toChannelPage; any missing
 * nested level yields null instead.
 */
package app.chat

import app.chat2.DeclineJoinRequestMutation
import com.evnelor.messenger.viewObjects.toChannelPage
import com.apollographql.apollo3.api.ApolloResponse

object NestedViewObjectMapper {

    val NestedViewObjectMapper = {it: ApolloResponse<DeclineJoinRequestMutation.Data> ->
        it.data?.declineJoinRequest?.joinRequest?.joinRequest?.let { it.toChannelPage("") }
    }
}
