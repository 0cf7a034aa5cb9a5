@file:JvmName("ChatMemberKt")

package com.evnelor.messenger.mvp.model

import app.chat.db.ChannelMember
import mapping.toViewObject

/**
 * The cursor and chatId carry over unchanged from the stored entity.
 */
fun ChannelMember.asChatMember(): ChatMember {
    return ChatMember(chatRole, cursor, chatId, toViewObject(channel))
}
