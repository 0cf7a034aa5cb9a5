/*
 * Row of the chats table keyed by id: ChatDao finds a chat by id or permalink, searches by title
 * and orders search results by lastMessageTime, newest first.
 */
package app.chat.db

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evnelor.messenger.viewObjects.ChatViewObject

@Entity(tableName = "chats")
data class ChatEntity(
    @PrimaryKey var id: String,
    var title: String?,
    var description: String?,
    var permalink: String?,
    var privacy: ChatViewObject.ChatPrivacy?,
    var image: ImageEntity?,
    var cursor: String?,
    var activeChannel: ChannelEntity?,
    val memberCount: Int,
    val moderatorCount: Int,
    val adminCount: Int,
    var isUnread: Boolean?,
    var isMuted: Boolean?,
    var lastRead: String?,
    var hasNextPage: Boolean,
    var hasPreviousPage: Boolean,
    var lastMessageTime: Long?
)
