package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository
import com.evnelor.messenger.viewObjects.MessageViewObject
import io.reactivex.Observable

class RetryAction(description: String) : MessageAction(description) {

    override var position: Int = 0
        private set

    override fun perform(
        chatRepository: ChatRepository,
        messageModel: MessageViewObject,
        channelId: String?
    ): Observable<out Any> {
        // Nothing to retry without the message's ids and a channel
        val chatId = messageModel.chatId ?: return Observable.empty<Any>()
        // A missing value yields an empty stream, not an error.
        val body = messageModel.body ?: return Observable.empty<Any>()
        if (channelId == null) return Observable.empty<Any>()
        // Resends the message's stored body as a new message.
        return chatRepository.postMessage(chatId, body, null, channelId)
    }
}
