package app.chat

import app.chat2.MembersAfterQuery
import p7.g_2

object LinkExtractor : (g_2<*>) -> MembersAfterQuery.Channels? {
    override fun invoke(it: g_2<*>): MembersAfterQuery.Channels? {
        // Null c yields null; another type makes the cast throw.
        return (it.c as MembersAfterQuery.Data?)?.chat?.chat
    }

}
