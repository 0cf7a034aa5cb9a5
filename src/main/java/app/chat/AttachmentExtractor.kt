package app.chat

import app.chat2.RemoveMemberMutation
import p7.g_2

object AttachmentExtractor : (g_2<*>) -> RemoveMemberMutation.Chat? {
    override fun invoke(it: g_2<*>): RemoveMemberMutation.Chat? {
        // Null c yields null; another type makes the cast throw.
        return (it.c as RemoveMemberMutation.Data?)?.removeMember?.chat
    }

}
