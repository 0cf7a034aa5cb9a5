package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.MessageViewObject

import sm.n_2

internal class DeleteAction(description: String) : MessageAction(description) {

    /**
     * Int.MAX_VALUE makes sortedBy place delete after every other action.
     */
    override val position = Int.MAX_VALUE

    override fun perform(chatRepository: ChatRepository,
                         messageModel: MessageViewObject,
                         userChannelId: String?): n_2<out Any> {
        // Without a user channel id, perform returns an empty n_2 and never calls the repository.
        val userChannelId = userChannelId ?: return n_2.empty<Any>()
        return chatRepository.deleteMessage(messageModel.id, userChannelId)
    }
}
