/*
 * Maps a JoinRequest and its page cursor to a JoinRequestViewObject, throwing when id is null and
 * treating a null is_read as false.
 */
package com.evnelor.messenger.viewObjects

import app.chat.adapters.JoinRequest
import app.mapping.JoinRequestViewObject
import app.mapping.ChannelMappers

fun JoinRequest.toChannelPage(cursor: String): JoinRequestViewObject = JoinRequestViewObject(
        id ?: throw IllegalStateException("Id is null"),
        ChannelMappers.fromDto(sender?.channel),
        ChannelMappers.fromDto(channel?.channel),
        ChatViewObject.fromNode(chat?.chat),
        is_read ?: false,
        cursor
)
