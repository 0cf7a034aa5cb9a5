package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.MessageViewObject

import sm.n_2

class BanAction(description: String) : MessageAction(description) {

    override val position: Int
        get() = 5

    /**
     * Without a chat id or a target user nothing is banned, and an empty result is returned.
     */
    override fun perform(chatRepository: ChatRepository, messageModel: MessageViewObject, userChannelId: String?): n_2<out Any> {
        return if (messageModel.chatId == null)
            n_2.empty()
        else
            if (userChannelId == null)
                n_2.empty()
            else
                chatRepository.banMember(messageModel.channel.id, messageModel.chatId, userChannelId)
    }
}
