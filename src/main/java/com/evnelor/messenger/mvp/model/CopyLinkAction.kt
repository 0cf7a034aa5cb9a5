/*
 * Message action with sort position 2, which places it after EditAction's 1 and before
 * DeleteAction's Int.MAX_VALUE in a sorted menu.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.MessageViewObject

import io.reactivex.Observable

internal class CopyLinkAction(description: String) : MessageAction(description) {

    override val position = 2

    override fun perform(chatRepository: ChatRepository,
                         messageModel: MessageViewObject,
                         userChannelId: String?): Observable<out Any> {
        TODO("not implemented on server")
    }
}
