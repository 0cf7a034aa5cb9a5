package com.evnelor.messenger.viewObjects

import app.chat.db.ChatDetails
import app.mapping.ChannelMappers.toViewObject
import app.mapping.ImageMappers.toImageModel
import com.evnelor.messenger.mvp.model.asChatMember

/**
 * A null mute or unread flag becomes false. A null member, channel or message list stays null
 * rather than empty. The image is mapped only when present.
 */
fun ChatDetails.toChatViewObject(): ChatViewObject {
    val chatDto = chat
    return ChatViewObject(
            id = chatDto.id,
            title = chatDto.title,
            description = chatDto.description,
            permalink = chatDto.permalink,
            privacy = chatDto.privacy,
            image = chatDto.image?.toImageModel(),
            cursor = chatDto.cursor,
            activeChannel = chatDto.activeChannel?.toViewObject(),
            members = members?.map { it.asChatMember() },
            myChannels = myChannels?.map { it.asChatMember() },
            memberCount = chatDto.memberCount,
            moderatorCount = chatDto.moderatorCount,
            adminCount = chatDto.adminCount,
            isUnread = chatDto.isUnread ?: false,
            isMuted = chatDto.isMuted ?: false,
            lastRead = chatDto.lastRead,
            messages = messages?.map { it.toMessageViewObject() },
            hasNextPage = chatDto.hasNextPage,
            hasPreviousPage = chatDto.hasPreviousPage
    )
}
