/*
 * Builds MessageViewObject values from two sources: a network message through messageDtoMapper,
 * and a stored MessageEntity through toMessageViewObject.
 */
package com.evnelor.messenger.viewObjects

import app.chat.adapters.Message2
import com.evnelor.core.viewObjects.ChannelViewObject
import app.chat.db.MessageEntity
import dates.parseTimestamp
import app.mapping.AttachmentMappers.dtoMapper
import app.mapping.AttachmentMappers.toViewObject
import app.mapping.ChannelMappers.toViewObject

val messageDtoMapper: (Message2?) -> MessageViewObject = { message ->
    if (message == null) throw AssertionError("Message id must be specified")
    val id = message.id
    val body = message.body
    val createdAt = (message.createdAt as? String).parseTimestamp()
    val updatedAt = (message.editedAt as? String).parseTimestamp()
    val sender = message.channel ?: throw IllegalArgumentException("channel id must be specified")
    val channelId = sender.id ?: throw IllegalArgumentException("channel id must be specified")
    val channel = ChannelViewObject(channelId, sender.permalink, sender.name, sender.avatarUrl)
    val chatId = message.chat?.id
    val attachments = message.attachments?.mapNotNull { it?.attachment }?.map(dtoMapper).orEmpty()
    MessageViewObject(
            id = id,
            body = body,
            channel = channel,
            chatId = chatId,
            createdAt = createdAt,
            editedAt = updatedAt,
            attachments = attachments
    )
}

/**
 * The author field fills chatId, and every mapped message is marked SENT.
 */
fun MessageEntity.toMessageViewObject(): MessageViewObject = MessageViewObject(
        id = id,
        body = body,
        channel = channel.toViewObject(),
        chatId = author,
        createdAt = createdAt,
        editedAt = updatedAt,
        attachments = attachments?.map { it.toViewObject() },
        status = MessageViewObject.MessageStatus.SENT
).apply {
    // sent and deleted are not constructor parameters, so they are copied after construction.
    active = this@toMessageViewObject.sent
    enabled = this@toMessageViewObject.deleted
}
