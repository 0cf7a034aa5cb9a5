package app.chat

import app.chat.adapters.Chat
import com.evnelor.messenger.viewObjects.ChatViewObject

object ChatViewObjectMapper {

    /**
     * All mapping rules live in ChatViewObject.fromNode.
     */
    val ChatViewObjectMapper = {it: Chat ->
        ChatViewObject.fromNode(it)
    }
}
