package com.evnelor.messenger.viewObjects

import app.chat.adapters.JoinRequest
import app.mapping.JoinRequestViewObject
import mappers.channelMapper

/**
 * Throws IllegalStateException when id is null. A missing isRead counts as unread, and cursor is
 * passed through unchanged.
 */
fun JoinRequest.toChannelPage(cursor: String): JoinRequestViewObject = JoinRequestViewObject(
        id ?: throw IllegalStateException("Id is null"),
        channelMapper(sender?.channel),
        channelMapper(channel?.channel),
        ChatViewObject.fromDto(chat?.chat),
        isRead ?: false,
        cursor
)
