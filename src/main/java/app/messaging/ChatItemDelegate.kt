package app.messaging

import android.text.Html
import android.text.Spannable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.recyclerview.widget.RecyclerView
import app.channels.SelectChannelAdapterDelegate
import app.lists.model.ItemTypeProvider
import app.resources2.StringResources
import app.resources2.replaceUrlSpans
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import app.ui.setOnClickCoroutine
import com.evnelor.core.viewObjects.ChannelViewObject
import com.evnelor.messenger.mvp.model.ChatMember
import com.evnelor.messenger.viewObjects.ChatViewObject
import holders.ChatViewHolder
import resources.SpanTagHandler
import resources.Drawable2
import resources.Layout2

class ChatItemDelegate(
    private val clickListener: (Pair<ChatViewObject, String?>) -> Unit
) : SelectChannelAdapterDelegate() {

    /**
     * View type 0, distinct from the channel, member and request delegates.
     */
    override fun getItemViewType(): Int = 0

    override fun onBind(
        item: ItemTypeProvider,
        holder: RecyclerView.ViewHolder
    ) {
        val viewHolder = holder as ChatViewHolder
        val chat = item as ChatViewObject
        bindChat(chat, viewHolder)
    }

    private fun bindChat(
        chat: ChatViewObject,
        holder: ChatViewHolder
    ) {
        // A chat with null members fails binding with an AssertionError instead of showing a row.
        val members = chat.members ?: throw AssertionError("Strange chat without members")
        val channel = chat.activeChannel

        bindAvatar(holder, channel, chat, members)
        bindLastMessage(chat, holder)
        bindUnread(chat, holder)

        // Null when the chat has no channel; the listener then receives a null id.
        val chatId = channel?.id
        holder.itemView.setOnClickCoroutine { clickListener(chat to chatId) }
    }

    private fun bindAvatar(
        holder: ChatViewHolder,
        channel: ChannelViewObject?,
        chat: ChatViewObject,
        members: List<ChatMember>
    ) {
        val imageUrl = chat.image?.url
        if (imageUrl != null) {
            holder.avatar.loadImageUrl(imageUrl)
        } else {
            // Without a chat image, show the avatar of the first other member
            val avatarUrl = members
                .map { it.channel }
                .filter { it.id != channel?.id }
                .map { it.avatarUrl }
                .getOrNull(0)
            // If every member is filtered out or the list is empty, this is null.
            holder.avatar.loadImageUrl(avatarUrl)
        }
    }

    private fun bindLastMessage(
        chat: ChatViewObject,
        holder: ChatViewHolder
    ) {
        val messages = chat.messages
        if (!messages.isNullOrEmpty()) {
            // Sorts by creation time ascending, with null times first, and takes the newest, the
            // last element of that order.
            val lastMessage = messages
                .asSequence()
                .sortedWith(ChatMessageTimeComparator())
                .last()

            if (lastMessage.hasBody()) {
                // A zero-width joiner is prepended before parsing and renders invisibly; the cast
                // assumes fromHtml returns a Spannable.
                val message = Html.fromHtml("&zwj;" + lastMessage.body, null, SpanTagHandler()) as Spannable
                // Concatenating onto a String keeps only the characters, so spans from parsing are
                // not carried into the view.
                holder.lastMessage.text = lastMessage.channel.name + ": " + message.replaceUrlSpans(false)
            } else {
                // A non-text message without attachments leaves the view's current text unchanged.
                if (lastMessage.attachments.orEmpty().isNotEmpty()) {
                    holder.lastMessage.setText(StringResources.attachment)
                }
            }

            makeVisible(holder.lastMessage)
        } else {
            // Clearing and hiding resets a recycled holder that previously showed a message.
            holder.lastMessage.text = ""
            setGone(holder.lastMessage)
        }
    }

    private fun bindUnread(
        chat: ChatViewObject,
        holder: ChatViewHolder
    ) {
        if (chat.isUnread) {
            makeVisible(holder.unreadDot)

            holder.unreadText.text = buildSpannedString {
                bold {
                    // A null unreadText becomes an empty bold string.
                    append(chat.title ?: "")
                }
            }

            if (chat.isMuted) {
                // Muted chats get a distinct dot so unread state still shows without alerting.
                holder.unreadDot.setImageResource(Drawable2.unread_messages_dot_muted)
            } else {
                holder.unreadDot.setImageResource(Drawable2.unread_messages_dot)
            }
        } else {
            setGone(holder.unreadDot)
            // Without unread messages the text is set plain, not bold, and may be null.
            holder.unreadText.text = chat.title
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val v = LayoutInflater
            .from(parent?.context)
            .inflate(Layout2.list_item_chat, parent, false)
        return ChatViewHolder(v)
    }
}
