package app.chat

import app.chat2.MarkJoinRequestMutation
import app.mapping.JoinRequestViewObject
import com.evnelor.messenger.viewObjects.toChannelPage
import p7.g_2

/**
 * Returns null instead of throwing when any link is missing.
 */
object MemberViewMapper : (g_2<*>) -> JoinRequestViewObject? {
    override fun invoke(it: g_2<*>): JoinRequestViewObject? {
        // Always uses an empty cursor; null c yields null, another type throws.
        return (it.c as MarkJoinRequestMutation.Data?)?.markJoinRequest?.joinRequest
            ?.joinRequest?.toChannelPage("")
    }

}
