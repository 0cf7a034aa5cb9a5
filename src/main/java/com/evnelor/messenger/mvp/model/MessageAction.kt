/*
 * Sealed base for message actions that also acts as a CharSequence. Its length, indexing,
 * subSequence and toString all read the description, so an action can stand wherever a
 * CharSequence of that text is expected. Each subclass supplies a position and a perform.
 */
package com.evnelor.messenger.mvp.model

import app.chat.ChatRepository
import com.evnelor.messenger.viewObjects.MessageViewObject
import io.reactivex.Observable

sealed class MessageAction(val description: String) : CharSequence {

    abstract val position: Int
    abstract fun perform(chatRepository: ChatRepository,
                         messageModel: MessageViewObject,
                         channelId: String?): Observable<out Any>


    override val length: Int
        get() = description.length

    override fun get(index: Int): Char = description[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
            description.subSequence(startIndex, endIndex)

    override fun toString() = description
}
