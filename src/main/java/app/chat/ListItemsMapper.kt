/*
 * Emits each non-null edge of a members page, in order, as an observable; a null edge list yields
 * an empty stream.
 */
package app.chat

import app.chat2.MembersAfterQuery
import io.reactivex.Observable
import io.reactivex.ObservableSource

object ListItemsMapper : (MembersAfterQuery.Channels) -> ObservableSource<MembersAfterQuery.Edge> {
    override fun invoke(it: MembersAfterQuery.Channels): ObservableSource<MembersAfterQuery.Edge> {
        return Observable.fromIterable(it.edges?.filterNotNull() ?: listOf())
    }

}
