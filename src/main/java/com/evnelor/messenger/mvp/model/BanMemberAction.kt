/*
 * Chat member action that bans a user channel from a chat by passing channel, chat and user ids to
 * the repository, returning its chat stream.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.ChatViewObject

import io.reactivex.Observable

class BanMemberAction(description: String) : ChatMemberAction(description) {

    override fun perform(chatRepository: ChatRepository, chatId: String, channelId: String, userChannelId: String): Observable<ChatViewObject> =
        chatRepository.banMember(channelId, chatId, userChannelId)
}
