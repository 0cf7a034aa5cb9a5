/*
 * Message action with sort position 1, so it comes before CopyLinkAction's 2 and DeleteAction's
 * Int.MAX_VALUE in a sorted menu.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.MessageViewObject

import io.reactivex.Observable

internal class EditAction(description: String) : MessageAction(description) {

    override val position = 1

    override fun perform(chatRepository: ChatRepository,
                         messageModel: MessageViewObject,
                         userChannelId: String?): Observable<out Any> {
        TODO("not implemented on server")
    }
}
