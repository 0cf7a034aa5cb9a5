package app.chat

import app.chat2.ChatQuery
import p7.g_2

object DataExtractor : (g_2<*>) -> ChatQuery.Chat? {
    override fun invoke(it: g_2<*>): ChatQuery.Chat? {
        // Null c yields null; another type makes the cast throw.
        return (it.c as ChatQuery.Data?)?.chat
    }

}
