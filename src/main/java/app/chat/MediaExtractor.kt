package app.chat

import app.chat2.AddModeratorMutation
import p7.g_2

object MediaExtractor : (g_2<*>) -> AddModeratorMutation.Chat? {
    override fun invoke(it: g_2<*>): AddModeratorMutation.Chat? {
        // Null c yields null; another type makes the cast throw.
        return (it.c as AddModeratorMutation.Data?)?.addModerator?.chat
    }

}
