package app.chat

import app.chat2.JoinRequestQuery
import com.evnelor.messenger.viewObjects.toChannelPage
import p7.Response

object ParticipantViewObjectMapper {

    /**
     * Null if any link is missing; otherwise converted with toChannelPage.
     */
    val ParticipantViewObjectMapper = {it: Response<JoinRequestQuery.Data> ->
        it.data?.joinRequest?.joinRequest?.let { it.toChannelPage("") }
    }
}
