/*
 * Row in channel_members linking a channel to a chat with a role and title; the composite key
 * allows one row per channel per chat.
 */
package app.chat.db

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import com.evnelor.messenger.mvp.model.ChatRole

@Entity(
    tableName = "channel_members",
    primaryKeys = ["channelId", "chatId"],
    indices = [Index("chatId"), Index("channelId")]
)
class ChannelMember(
    val channelId: String,
    val chatRole: ChatRole,
    val title: String?,
    val chatId: String,
    @Embedded val channel: ChannelEntity
)
