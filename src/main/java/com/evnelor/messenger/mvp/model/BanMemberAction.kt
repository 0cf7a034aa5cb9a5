package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.ChatViewObject

import sm.n_2

class BanMemberAction(description: String) : ChatMemberAction(description) {

    /**
     * Arguments reach the repository with channelId first, then chatId, then the user.
     */
    override fun perform(chatRepository: ChatRepository, chatId: String, channelId: String, userChannelId: String): n_2<ChatViewObject> =
        chatRepository.banMember(channelId, chatId, userChannelId)
}
