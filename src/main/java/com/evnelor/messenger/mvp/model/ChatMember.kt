/*
 * Parcelable list item for a chat member that holds a role, a paging cursor, a chat id and a
 * channel, and converts to the stored ChannelMember entity.
 */
package com.evnelor.messenger.mvp.model

import android.os.Parcelable

import androidx.recyclerview.widget.DiffUtil

import app.chat.db.ChannelMember
import app.lists.model.ItemTypeProvider
import app.mapping.ChannelMappers.toDomain

import com.evnelor.core.viewObjects.ChannelViewObject

import kotlinx.parcelize.Parcelize

@Parcelize
data class ChatMember(val chatRole: ChatRole, val cursor: String?, val chatId: String, val channel: ChannelViewObject) : Parcelable, ItemTypeProvider {
    override fun getItemType() = 1

    fun asChatMemberEntity() = ChannelMember(channel.id, chatRole, cursor, chatId, channel.toDomain())

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<ChatMember>() {
            override fun areItemsTheSame(oldItem: ChatMember, newItem: ChatMember): Boolean {
                // The same channel in two chats counts as two items; a changed role or channel on
                // the same item shows up as a content change through equals.
                return oldItem.channel.id == newItem.channel.id && oldItem.chatId == newItem.chatId
            }

            override fun areContentsTheSame(oldItem: ChatMember, newItem: ChatMember) = oldItem == newItem
        }
    }

    // The cursor is left out of equality and hashing.
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other is ChatMember) return this.chatRole == other.chatRole &&
            this.chatId == other.chatId &&
            this.channel == other.channel
        return false
    }

    override fun hashCode(): Int {
        // The hash folds in exactly the fields that equals compares, seeded with the role hash
        // plus 31 and multiplied by 31 at each step, so equal members hash alike.
        var result = chatRole.hashCode() + 31
        result = 31 * result + chatId.hashCode()
        result = 31 * result + channel.hashCode()
        return result
    }
}
