/*
 * Row of the messages table keyed by id; the embedded channel's fields become columns of this
 * table, including the indexed channelId, and sent and deleted are stored per message.
 */
package app.chat.db

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.sql.Timestamp

@Entity (
    tableName = "messages",
    indices = [Index(value = ["channelId"])]
)
class MessageEntity(
    @PrimaryKey var id: String,
    var body: String?,
    @Embedded var channel: ChannelEntity,
    var author: String?,
    var createdAt: Timestamp?,
    var updatedAt: Timestamp?,
    var attachments: List<AttachmentEntity>?,
    var sent: Boolean,
    var deleted: Boolean
)
