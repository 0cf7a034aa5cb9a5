package app.chat

import app.chat2.JoinRequestsQuery
import sm.n_2
import sm.s_2

/**
 * Null joinRequests or edges yields an empty source instead of failing.
 */
object ItemsMapper : (JoinRequestsQuery.Data) -> s_2<*> {
    override fun invoke(it: JoinRequestsQuery.Data): s_2<*> {
        // fromIterable receives an empty list when edges are missing.
        return n_2.fromIterable(it.joinRequests?.edges ?: listOf())
    }

}
