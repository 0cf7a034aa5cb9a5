package app.chat

import app.chat2.JoinChatMutation
import p7.Response

object NestedItemExtractor {

    /**
     * Null when data, joinChat or either chat level is missing.
     */
    val NestedItemExtractor = {it: Response<JoinChatMutation.Data?> ->
        it.data?.joinChat?.chat?.chat
    }
}
