package app.chat.db

import androidx.room.ColumnInfo

/**
 * A channel stored inside other rows (a chat's active channel, a message's author, a member): no
 * table of its own is read; its id lives in the channel_id column.
 */
data class ChannelEntity(
    @ColumnInfo(name = "channel_id") var id: String,
    var permalink: String?,
    var name: String?,
    var avatarUrl: String?
)
