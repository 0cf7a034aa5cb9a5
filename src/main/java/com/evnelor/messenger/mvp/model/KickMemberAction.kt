/*
 * Delegates this member action to ChatRepository.kickMember, passing channelId, chatId and
 * userChannelId in that order, and returns the repository's Observable of a ChatViewObject.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository
import com.evnelor.messenger.viewObjects.ChatViewObject
import io.reactivex.Observable

class KickMemberAction(description: String) : ChatMemberAction(description) {

    override fun perform(
            chatRepository: ChatRepository,
            chatId: String,
            channelId: String,
            userChannelId: String
    ): Observable<ChatViewObject> =
        chatRepository.kickMember(channelId, chatId, userChannelId)
}
