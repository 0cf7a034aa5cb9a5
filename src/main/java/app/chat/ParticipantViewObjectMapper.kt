/*
 * Maps the join request from a join-request query response through toChannelPage; any missing
 * level yields null.
 */
package app.chat

import app.chat2.JoinRequestQuery
import com.evnelor.messenger.viewObjects.toChannelPage
import com.apollographql.apollo3.api.ApolloResponse

object ParticipantViewObjectMapper {

    val ParticipantViewObjectMapper = {it: ApolloResponse<JoinRequestQuery.Data> ->
        it.data?.joinRequest?.joinRequest?.let { it.toChannelPage("") }
    }
}
