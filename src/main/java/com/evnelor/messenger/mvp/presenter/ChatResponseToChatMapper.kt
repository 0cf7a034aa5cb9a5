/*
 * Function object typed as (ChatQuery.Chat) -> ChatViewObject, so it can be passed wherever a
 * one-argument mapping function is expected.
 */
package com.evnelor.messenger.mvp.presenter

import com.evnelor.messenger.viewObjects.ChatViewObject
import app.chat2.ChatQuery

/**
 * Converts the chat query result with ChatViewObject.fromGraphChat.
 */
internal object ChatResponseToChatMapper : (ChatQuery.Chat) -> ChatViewObject {
    override operator fun invoke(chatResponse: ChatQuery.Chat): ChatViewObject {
        return ChatViewObject.fromGraphChat(chatResponse)
    }
}
