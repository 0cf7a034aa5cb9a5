@file:JvmName("ChatMemberKt")

package com.evnelor.messenger.mvp.model

import app.chat.db.ChannelMember
import app.chat.db.MyChannelChatMemberEntity
import app.mapping.ChannelMappers.toViewObject

/**
 * The cursor (stored in the title column) and chatId carry over unchanged from the stored entity.
 */
fun ChannelMember.asChatMember(): ChatMember {
    return ChatMember(chatRole, title, chatId, channel.toViewObject())
}

fun MyChannelChatMemberEntity.asChatMember(): ChatMember {
    return ChatMember(chatRole, title, chatId, channel.toViewObject())
}
