/*
 * A message action at position 0, settable only inside the class, whose perform returns an empty
 * Observable that completes without touching the repository.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository
import com.evnelor.messenger.viewObjects.MessageViewObject
import io.reactivex.Observable

class ReplyAction(description: String) : MessageAction(description) {

    override var position: Int = 0
        private set

    override fun perform(
        chatRepository: ChatRepository,
        messageModel: MessageViewObject,
        channelId: String?
    ): Observable<out Any> = Observable.empty()
}
