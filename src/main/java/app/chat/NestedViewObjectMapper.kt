package app.chat

import app.chat2.DeclineJoinRequestMutation
import com.evnelor.messenger.viewObjects.toChannelPage
import p7.Response

object NestedViewObjectMapper {

    /**
     * Null if any nested field is missing; otherwise the join request becomes a channel page.
     */
    val NestedViewObjectMapper = {it: Response<DeclineJoinRequestMutation.Data> ->
        it.data?.declineJoinRequest?.joinRequest?.joinRequest?.let { it.toChannelPage("") }
    }
}
