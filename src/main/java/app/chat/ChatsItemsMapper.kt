package app.chat

import app.chat2.JoinRequestsQuery
import sm.n_2
import sm.s_2

object ChatsItemsMapper : (JoinRequestsQuery.Data) -> s_2<*> {
    override fun invoke(it: JoinRequestsQuery.Data): s_2<*> {
        // Null joinRequests or edges yields an empty list for fromIterable.
        return n_2.fromIterable(it.joinRequests?.edges ?: listOf())
    }

}
