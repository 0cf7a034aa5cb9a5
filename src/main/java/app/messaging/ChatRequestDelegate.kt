/*
 * Binds join-request items under view type 4 into chat rows with a preview of the newest message,
 * an avatar, an unread marker and a tap handler. The preview is the newest message's HTML body,
 * prefixed with the sender channel's name in bold. When there is no body but there are
 * attachments, the attachment string is shown instead. The avatar comes from the chat image, or
 * else from the first member's channel.
 */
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
import app.mapping.JoinRequestViewObject
import app.resources2.StringResources
import app.resources2.replaceUrlSpans
import app.ui.loadImageUrl
import app.ui.makeVisible
import app.ui.setGone
import app.ui.setOnClickCoroutine
import holders.ChatViewHolder
import resources.Layout2
import resources.SpanTagHandler

class ChatRequestDelegate(
    private val onRequestClick: (JoinRequestViewObject) -> Unit
) : SelectChannelAdapterDelegate() {

    override fun getItemViewType(): Int = 4

    override fun onBind(
        item: ItemTypeProvider,
        holder: RecyclerView.ViewHolder
    ) {
        val viewHolder = holder as ChatViewHolder
        val resource = item as JoinRequestViewObject
        bindRequest(resource, viewHolder)
    }

    private fun bindRequest(
        request: JoinRequestViewObject,
        holder: ChatViewHolder
    ) {
        // With no messages, the preview is hidden and its text cleared, so a recycled row shows no
        // stale preview.
        if (!request.chat.messages.isNullOrEmpty()) {
            // Ascending by creation time with null times first; last() takes the newest.
            val lastMessage = request.chat.messages
                .sortedWith(RequestMessageTimeComparator())
                .last()

            if (lastMessage.hasBody()) {
                // Tags that Html does not handle go to SpanTagHandler; the result is cast to
                // Spannable so that replaceUrlSpans can act on it.
                val message = Html.fromHtml("&zwj;" + lastMessage.body, null, SpanTagHandler()) as Spannable
                holder.lastMessage.text = buildSpannedString {
                    bold {
                        append(lastMessage.channel.name + ": ")
                    }
                    append(message.replaceUrlSpans(false))
                }
            } else {
                if (lastMessage.attachments.orEmpty().isNotEmpty()) {
                    holder.lastMessage.setText(StringResources.attachment)
                }
            }

            makeVisible(holder.lastMessage)
        } else {
            setGone(holder.lastMessage)
            holder.lastMessage.text = ""
        }

        // A null member list throws AssertionError during binding; an empty list is accepted.
        val members = request.chat.members ?: throw AssertionError("Strange chat without members")
        val imageUrl = request.chat.image?.url
        if (imageUrl != null) {
            holder.avatar.loadImageUrl(imageUrl)
        } else {
            // Only the first member's avatar is used; with an empty member list, getOrNull gives
            // null, and that null is passed to loadImageUrl.
            val avatarUrl = members
                .map { it.channel }
                .map { it.avatarUrl }
                .getOrNull(0)
            holder.avatar.loadImageUrl(avatarUrl)
        }


        // Unread rows show the dot and a bold title, with a null title shown as empty; read rows
        // hide the dot and show the plain title.
        if (request.chat.isUnread) {
            makeVisible(holder.unreadDot)

            holder.unreadText.text = buildSpannedString {
                bold {
                    append(request.chat.title ?: "")
                }
            }
        } else {
            setGone(holder.unreadDot)
            holder.unreadText.text = request.chat.title
        }

        // Re-set on every bind so the handler captures this row's current request.
        holder.itemView.setOnClickCoroutine { onRequestClick(request) }
    }

    override fun onCreateViewHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val v = LayoutInflater.from(parent?.context)
            .inflate(Layout2.list_item_chat, parent, false)
        return ChatViewHolder(v)
    }
}
