package app.chat

import app.chat2.AddAdminMutation
import p7.g_2

object ChatItemExtractor : (g_2<*>) -> AddAdminMutation.Chat? {
    override fun invoke(it: g_2<*>): AddAdminMutation.Chat? {
        // Null c yields null; another type makes the cast throw.
        return (it.c as AddAdminMutation.Data?)?.addAdmin?.chat
    }

}
