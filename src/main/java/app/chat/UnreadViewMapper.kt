/*
 * Builds a view object from a join-request edge; a null cursor becomes empty text, and an edge
 * without a join request throws IllegalStateException.
 */
package app.chat

import app.chat2.JoinRequestsQuery
import app.mapping.JoinRequestViewObject
import com.evnelor.messenger.viewObjects.toChannelPage

object UnreadViewMapper : (JoinRequestsQuery.Edge) -> JoinRequestViewObject {
    override fun invoke(it: JoinRequestsQuery.Edge): JoinRequestViewObject {
        return it.node?.joinRequest?.toChannelPage(it.cursor ?: "") ?: error("Wrong data")
    }

}
