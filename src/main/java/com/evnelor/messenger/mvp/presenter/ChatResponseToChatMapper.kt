package com.evnelor.messenger.mvp.presenter

import com.evnelor.messenger.viewObjects.ChatViewObject
import unnamed.ChatQuery

/**
 * Converts the chat query result with ChatViewObject.fromGqlChat.
 */
internal object ChatResponseToChatMapper : (ChatQuery.Chat) -> ChatViewObject {
    override operator fun invoke(chatResponse: ChatQuery.Chat): ChatViewObject {
        return ChatViewObject.fromGqlChat(chatResponse)
    }
}
