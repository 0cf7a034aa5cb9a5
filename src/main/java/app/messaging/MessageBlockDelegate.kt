/*
 * Renders a run of messages from one user as a single row: an avatar plus a nested RecyclerView
 * whose items are drawn by MessageAdapter. bindMessageBlock blanks the sender name on every
 * message after the first and writes the bubble position tags. It then hands the list to a newly
 * built adapter.
 */
package app.messaging

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.channels.SelectChannelAdapterDelegate
import app.lists.model.ItemTypeProvider
import app.lists.model.ViewRendererAdapter
import app.messaging.holders.MessageBlockViewHolder
import app.resources2.NavigationDelegate
import app.ui.loadImageUrl
import app.ui.setOnClickCoroutine
import com.evnelor.messenger.viewObjects.MessageListItem
import com.evnelor.messenger.viewObjects.MessageViewObject
import resources.Layout2

class MessageBlockDelegate(
    private val longClickHandler: ((MessageViewObject) -> Unit)?
) : SelectChannelAdapterDelegate() {

    override fun getItemViewType(): Int = 3

    override fun onBind(item: ItemTypeProvider, holder: RecyclerView.ViewHolder) {
        bindMessageBlock(item as MessageListItem, holder as MessageBlockViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(Layout2.list_item_message_block, parent, false)
        return MessageBlockViewHolder(view)
    }

    fun bindMessageBlock(model: MessageListItem, holder: MessageBlockViewHolder) {
        val ctx = holder.itemView.context
        // The inner list sits inside the scrolling outer list, so it must not scroll on its own.
        holder.messagesList.isNestedScrollingEnabled = false
        // only the first message of the block keeps the channel name
        val messages = listOf(model.messages.first()) + model.messages.drop(1).map {
            it.copy().also { it.displayName = "" }
        }

        // MessageAdapter reads the tag to shape each bubble. Messages that are neither first nor
        // last keep whatever position they already carry.
        if (messages.size == 1) {
            // For example, three messages get "first", their unchanged tag, and "last", while a
            // single message gets "single".
            messages.single().tag = "single"
        } else {
            messages.first().tag = "first"
            messages.last().tag = "last"
        }

        // A new adapter is built on every bind, so the inner list shows exactly this block's
        // messages and nothing from the row's previous content.
        val adapter = ViewRendererAdapter().apply {
            registerRenderer(MessageAdapter(longClickHandler))
            setItems(messages)
            notifyDataSetChanged()
        }
        holder.messagesList.apply {
            this.adapter = adapter
        }
        holder.avatarView.loadImageUrl(model.user.avatarUrl)
        // Tapping the avatar opens the first message's channel, using an id converted to Int
        // before the click.
        model.messages.firstOrNull()?.channel?.id?.toInt()?.let { channelId ->
            holder.avatarView.setOnClickCoroutine {
                NavigationDelegate.requireInstance().openCoubInPlayer(
                    ctx, channelId, "chat"
                )
            }
        }
    }
}
