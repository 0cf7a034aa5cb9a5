/*
 * Room result class holding the embedded chat row plus the messages, channel members and own
 * channels whose chatId equals the chat's id, filled by Room after the parent query.
 */
package app.chat.db

import androidx.room.Embedded
import androidx.room.Relation

class ChatDetails {
    @Embedded lateinit var chat: ChatEntity
    @Relation(parentColumn = "id", entityColumn = "chatId", entity = MessageEntity::class)
    var messages: List<MessageEntity>? = null
    @Relation(parentColumn = "id", entityColumn = "chatId", entity = ChannelMember::class)
    var members: List<ChannelMember>? = null
    @Relation(parentColumn = "id", entityColumn = "chatId", entity = MyChannelChatMemberEntity::class)
    var myChannels: List<MyChannelChatMemberEntity>? = null
}
