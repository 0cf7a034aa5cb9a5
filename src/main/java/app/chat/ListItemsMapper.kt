package app.chat

import app.chat2.MembersAfterQuery
import sm.n_2
import sm.s_2

object ListItemsMapper : (MembersAfterQuery.Channels) -> s_2<*> {
    override fun invoke(it: MembersAfterQuery.Channels): s_2<*> {
        // Null edges become an empty list for fromIterable.
        return n_2.fromIterable(it.edges ?: listOf())
    }

}
