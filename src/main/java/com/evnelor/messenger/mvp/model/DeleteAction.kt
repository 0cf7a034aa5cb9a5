package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.MessageViewObject

import io.reactivex.Observable

internal class DeleteAction(description: String) : MessageAction(description) {

    /**
     * Int.MAX_VALUE makes sortedBy place delete after every other action.
     */
    override val position = Int.MAX_VALUE

    override fun perform(chatRepository: ChatRepository,
                         messageModel: MessageViewObject,
                         userChannelId: String?): Observable<out Any> {
        // Without a user channel id, perform returns an empty Observable and never calls the repository.
        val userChannelId = userChannelId ?: return Observable.empty<Any>()
        return chatRepository.deleteMessage(messageModel.id, userChannelId)
    }
}
