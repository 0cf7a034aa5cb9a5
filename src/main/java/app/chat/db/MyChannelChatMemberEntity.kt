/*
 * Same shape as ChannelMember but kept in chats_channels_members and loaded into
 * ChatDetails.myChannels; the composite key holds one row per channel per chat, and DAO inserts
 * replace on conflict.
 */
package app.chat.db

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import com.evnelor.messenger.mvp.model.ChatRole

@Entity (
    tableName = "chats_channels_members",
    primaryKeys = [ "channelId", "chatId"],
    indices = [Index("channelId"), Index("chatId")]
)
class MyChannelChatMemberEntity(
    val channelId: String,
    val chatRole: ChatRole,
    val title: String?,
    val chatId: String,
    @Embedded val channel: ChannelEntity
)
