/*
 * Groups messages under one sender for a list row, with a DiffUtil callback for comparing rows.
 */
package com.evnelor.messenger.viewObjects

import androidx.recyclerview.widget.DiffUtil
import com.evnelor.core.viewObjects.ChannelViewObject
import app.lists.model.ItemTypeProvider

class MessageListItem(
        val messages: List<MessageViewObject>,
        val user: ChannelViewObject
) : ItemTypeProvider {
    override fun getItemType() = 3

    fun getMessagesWithUser(): List<MessageViewObject> {
        // Returns copies with channel set to user, leaving messages itself unchanged.
        return messages.map { it.copy(channel = user) }
    }

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<MessageListItem>() {
            override fun areItemsTheSame(oldItem: MessageListItem, newItem: MessageListItem): Boolean {
                // MessageListItem declares no equals of its own, so this compares by the equality
                // it inherits.
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: MessageListItem, newItem: MessageListItem): Boolean {
                return oldItem.messages == newItem.messages
            }

        }
    }
}
