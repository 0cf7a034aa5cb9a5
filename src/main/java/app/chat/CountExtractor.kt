package app.chat

import app.chat2.ChatCountQuery
import p7.g_2

object CountExtractor : (g_2<*>) -> Int {
    override fun invoke(it: g_2<*>): Int {
        // Returns 0 when data, unreadChats or totalCount is null.
        return (it.c as ChatCountQuery.Data?)?.unreadChats?.totalCount ?: 0
    }

}
