package app.chat

import app.chat.adapters.Chat
import com.evnelor.messenger.viewObjects.ChatViewObject

object ChatViewObjectMapper {

    /**
     * All mapping rules live in ChatViewObject.fromChat.
     */
    val ChatViewObjectMapper = {it: Chat ->
        ChatViewObject.fromChat(it)
    }
}
