/*
 * Sealed set of chat member actions, shown as text by delegating CharSequence and toString to the
 * description, each performing through the repository.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository

import com.evnelor.messenger.viewObjects.ChatViewObject

import io.reactivex.Observable

sealed class ChatMemberAction(val description: String) : CharSequence by description {

    abstract fun perform(chatRepository: ChatRepository, chatId: String, channelId: String, userChannelId: String): Observable<ChatViewObject>

    override fun toString() = description
}
