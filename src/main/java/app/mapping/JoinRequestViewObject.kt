/*
 * Holds one join request for a list, reports item type 4, and gives a DiffUtil callback that keys
 * rows by id and compares contents with data-class equality.
 */
package app.mapping

import androidx.recyclerview.widget.DiffUtil
import app.lists.model.ItemTypeProvider
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.viewObjects.ChatViewObject

data class JoinRequestViewObject(
    val id: String,
    val sender: ChannelViewObject,
    val channel: ChannelViewObject,
    val chat: ChatViewObject,
    val isRead: Boolean,
    val cursor: String,
) : ItemTypeProvider {

    override fun getItemType(): Int = 4

    companion object {
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<JoinRequestViewObject>() {
            override fun areContentsTheSame(
                oldItem: JoinRequestViewObject,
                newItem: JoinRequestViewObject,
            ): Boolean =
                oldItem == newItem


            // An equal id marks the same request, so a changed isRead or cursor is redrawn in
            // place as a content change, not as a new row.
            override fun areItemsTheSame(
                oldItem: JoinRequestViewObject,
                newItem: JoinRequestViewObject,
            ): Boolean =
                oldItem.id == newItem.id

        }
    }
}
