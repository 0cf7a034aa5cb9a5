/*
 * Message action that bans a user channel from the message's chat through the repository and
 * reports position 5; with no chat id or no user channel it completes without emitting.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.MessageViewObject

import io.reactivex.Observable

class BanAction(description: String) : MessageAction(description) {

    override val position: Int
        get() = 5

    override fun perform(chatRepository: ChatRepository, messageModel: MessageViewObject, userChannelId: String?): Observable<out Any> {
        return if (messageModel.chatId == null)
            Observable.empty()
        else
            if (userChannelId == null)
                Observable.empty()
            else
                chatRepository.banMember(messageModel.channel.id, messageModel.chatId, userChannelId)
    }
}
