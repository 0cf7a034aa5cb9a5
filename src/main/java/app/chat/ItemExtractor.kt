package app.chat

import app.chat2.UpdateChatMutation
import p7.g_2

object ItemExtractor : (g_2<*>) -> UpdateChatMutation.Chat? {
    override fun invoke(it: g_2<*>): UpdateChatMutation.Chat? {
        // Null c yields null; another type makes the cast throw.
        return (it.c as UpdateChatMutation.Data?)?.updateChat?.chat
    }

}
