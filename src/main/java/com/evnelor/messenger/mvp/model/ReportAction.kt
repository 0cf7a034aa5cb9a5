/*
 * A message action at fixed position 4 whose perform ignores its arguments and returns an empty
 * Observable that completes at once.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository
import com.evnelor.messenger.viewObjects.MessageViewObject
import io.reactivex.Observable

class ReportAction(description: String) : MessageAction(description) {

    override val position: Int = 4

    override fun perform(
        chatRepository: ChatRepository,
        messageModel: MessageViewObject,
        channelId: String?
    ): Observable<out Any> = Observable.empty()
}
