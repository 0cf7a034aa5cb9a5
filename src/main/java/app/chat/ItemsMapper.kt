/*
 * Streams the non-null edges of a join-requests result, in order, as an observable; a null
 * connection or edge list gives an empty stream.
 */
package app.chat

import app.chat2.JoinRequestsQuery
import io.reactivex.Observable
import io.reactivex.ObservableSource

object ItemsMapper : (JoinRequestsQuery.Data) -> ObservableSource<JoinRequestsQuery.Edge> {
    override fun invoke(it: JoinRequestsQuery.Data): ObservableSource<JoinRequestsQuery.Edge> {
        return Observable.fromIterable(it.joinRequests?.edges?.filterNotNull() ?: listOf())
    }

}
