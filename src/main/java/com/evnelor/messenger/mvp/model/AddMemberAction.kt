package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.ChatViewObject

import sm.n_2

class AddMemberAction(description: String) : ChatMemberAction(description) {

    /**
     * The repository takes channelId before chatId, unlike this method's parameter order.
     */
    override fun perform(chatRepository: ChatRepository, chatId: String, channelId: String, userChannelId: String): n_2<ChatViewObject> =
        chatRepository.addMember(channelId, chatId, userChannelId)
}
