package app.chat

import app.chat2.MarkJoinRequestMutation
import app.mapping.JoinRequestViewObject
import com.evnelor.messenger.viewObjects.toChannelPage
import com.apollographql.apollo3.api.ApolloResponse

/**
 * Returns null instead of throwing when any link is missing.
 */
object MemberViewMapper : (ApolloResponse<*>) -> JoinRequestViewObject? {
    override fun invoke(it: ApolloResponse<*>): JoinRequestViewObject? {
        // Always uses an empty cursor; null data yields null, another type throws.
        return (it.data as MarkJoinRequestMutation.Data?)?.markJoinRequest?.joinRequest
            ?.joinRequest?.toChannelPage("")
    }

}
