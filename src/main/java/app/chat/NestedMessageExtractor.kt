package app.chat

import app.chat2.ToggleChatMuteMutation
import p7.Response

object NestedMessageExtractor {

    /**
     * Null when data, toggleChatMute or either chat level is missing.
     */
    val NestedMessageExtractor = {it: Response<ToggleChatMuteMutation.Data?> ->
        it.data?.toggleChatMute?.chat?.chat
    }
}
