/*
 * Turns a join-requests result into an observable of its non-null edges, kept in order; a null
 * connection or list gives an empty stream.
 */
package app.chat

import app.chat2.JoinRequestsQuery
import io.reactivex.Observable
import io.reactivex.ObservableSource

object ChatsItemsMapper : (JoinRequestsQuery.Data) -> ObservableSource<JoinRequestsQuery.Edge> {
    override fun invoke(it: JoinRequestsQuery.Data): ObservableSource<JoinRequestsQuery.Edge> {
        return Observable.fromIterable(it.joinRequests?.edges?.filterNotNull() ?: listOf())
    }

}
