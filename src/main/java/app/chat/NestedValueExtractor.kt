package app.chat

import adapters.Chat
import app.chat2.MarkChatMutation
import p7.g_2

/**
 * Null c or any null link in the chain yields null.
 */
object NestedValueExtractor : (g_2<*>) -> Chat? {
    override fun invoke(it: g_2<*>): Chat? {
        // The cast throws ClassCastException if c holds another type.
        return (it.c as MarkChatMutation.Data?)?.markChat?.chat?.chat
    }

}
