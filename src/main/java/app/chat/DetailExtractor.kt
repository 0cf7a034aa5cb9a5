package app.chat

import app.chat2.AddMemberMutation
import p7.g_2

object DetailExtractor : (g_2<*>) -> AddMemberMutation.Chat? {
    override fun invoke(it: g_2<*>): AddMemberMutation.Chat? {
        // Null c yields null; another type makes the cast throw.
        return (it.c as AddMemberMutation.Data?)?.addMember?.chat
    }

}
