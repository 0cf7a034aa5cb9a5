package com.evnelor.messenger.viewObjects

import com.evnelor.messenger.mvp.model.asChatMember
import theme.AddMemberPayloadAdapter
import mappers.toImageModel
import mappers.toViewObject

/**
 * A null mute or pin flag becomes false. A null member, channel or message list stays null rather
 * than empty. The avatar is mapped only when present.
 */
fun AddMemberPayloadAdapter.toChatViewObject(): ChatViewObject {
    val chatDto = chatDetails()
    return ChatViewObject(
            id = chatDto.id,
            title = chatDto.title,
            avatarTitle = chatDto.name,
            description = chatDto.description,
            privacy = chatDto.privacy,
            avatar = chatDto.avatar?.let { toImageModel(it) },
            slug = chatDto.slug,
            channel = chatDto.channel?.toViewObject(),
            members = members()?.map { asChatMember(it) },
            myChannels = myChannels()?.map { asChatMember(it) },
            memberCount = chatDto.memberCount,
            messageCount = chatDto.messageCount,
            unreadCount = chatDto.unreadCount,
            isMuted = chatDto.isMuted ?: false,
            isPinned = chatDto.isPinned ?: false,
            lastMessageBody = chatDto.lastMessageBody,
            recentMessages = messages()?.map { it.toMessageViewObject() },
            isArchived = chatDto.isArchived,
            isHidden = chatDto.isHidden
    )
}
