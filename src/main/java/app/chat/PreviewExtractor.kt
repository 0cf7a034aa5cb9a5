package app.chat

import app.chat2.MembersBeforeQuery
import p7.g_2

object PreviewExtractor : (g_2<*>) -> MembersBeforeQuery.Channels? {
    override fun invoke(it: g_2<*>): MembersBeforeQuery.Channels? {
        // Null c yields null; another type makes the cast throw.
        return (it.c as MembersBeforeQuery.Data?)?.chat?.channels
    }

}
