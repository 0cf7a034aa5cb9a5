package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository
import com.evnelor.messenger.viewObjects.MessageViewObject
import sm.n_2

class RetryAction(description: String) : MessageAction(description) {

    override var position: Int = 0
        private set

    override fun perform(
        chatRepository: ChatRepository,
        messageModel: MessageViewObject,
        channelId: String?
    ): n_2<out Any> {
        // Nothing to retry without the message's ids and a channel
        val chatId = messageModel.chatId ?: return n_2.empty<Any>()
        // A missing value yields an empty stream, not an error.
        val requestId = messageModel.requestId ?: return n_2.empty<Any>()
        if (channelId == null) return n_2.empty<Any>()
        // Resends with the message's stored requestId rather than a new one.
        return chatRepository.sendMessage(chatId, requestId, null, channelId)
    }
}
