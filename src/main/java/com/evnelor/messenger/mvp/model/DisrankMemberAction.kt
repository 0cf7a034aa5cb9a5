/*
 * Chat-member action that ChatRole.ADMIN offers for admin and moderator targets; it emits the
 * updated ChatViewObject.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.ChatViewObject

import io.reactivex.Observable

internal class DisrankMemberAction(description: String) : ChatMemberAction(description) {

    override fun perform(chatRepository: ChatRepository,
                         chatId: String,
                         channelId: String,
                         userChannelId: String): Observable<ChatViewObject> {
        // The repository takes channelId before chatId, the reverse of perform's parameter order.
        return chatRepository.disrankMember(channelId, chatId, userChannelId)
    }
}
