/*
 * Binds one chat message into a card bubble in a RecyclerView list. onBind casts the item and
 * holder and passes them to bindMessage, which colors the bubble by ownership and then fills in
 * its shape, text, sender name, error icon and attachment views in turn. Each bind resets the
 * recycled holder's visibility, attachment views and long-press listeners for the new message.
 * Bubble corners depend on the tag field set on the message before binding.
 */
package app.messaging

import android.graphics.Color
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import app.channels.SelectChannelAdapterDelegate
import app.chat.attachment.CoroutineAttachmentView
import app.lists.model.ItemTypeProvider
import app.messaging.holders.MessageViewHolder
import app.resources2.ColorIds
import app.resources2.NavigationDelegate
import app.resources2.replaceUrlSpans
import app.ui.dpToPx
import app.ui.forEachDescendant
import app.ui.makeVisible
import app.ui.setGone
import app.ui.setOnClickCoroutine
import com.evnelor.core.service.CoubService
import com.evnelor.messenger.viewObjects.MessageViewObject
import com.google.android.material.shape.CornerFamily
import resources.Layout2
import resources.SpanTagHandler

class MessageAdapter(
    private val longClickHandler: ((MessageViewObject) -> Unit)?
) : SelectChannelAdapterDelegate() {

    override fun getItemViewType(): Int = 3

    override fun onBind(item: ItemTypeProvider, holder: RecyclerView.ViewHolder) {
        // These casts are unchecked, so any other item or holder type throws ClassCastException
        // here.
        bindMessage(item as MessageViewObject, holder as MessageViewHolder)
    }

    override fun onCreateViewHolder(parent: ViewGroup?): MessageViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(Layout2.list_item_message, parent, false)
        return MessageViewHolder(view)
    }

    fun bindMessage(model: MessageViewObject, holder: MessageViewHolder) {
        val ctx = holder.itemView.context
        // Messages from the current user's own channel get the accent surface, accent text color
        // and white links. Other messages only get the plain surface color.
        if (CoubService.getInstance().isMyChannel(model.channel.permalink)) {
            holder.bubble.setCardBackgroundColor(
                ContextCompat.getColor(
                    ctx,
                    ColorIds.surface_accent
                )
            )
            val color = ContextCompat.getColor(ctx, ColorIds.on_surface_accent)
            holder.channelNameView.setTextColor(color)
            holder.textView.setTextColor(color)
            holder.textView.setLinkTextColor(Color.WHITE)
        } else {
            holder.bubble.setCardBackgroundColor(
                ContextCompat.getColor(
                    ctx,
                    ColorIds.surface
                )
            )
        }

        holder.textView.setLinksClickable(true)
        // Without a movement method, the URL spans set in bindText would not respond to taps.
        holder.textView.movementMethod = LinkMovementMethod()

        bindBubbleShape(holder, model)
        bindText(holder, model)
        bindChannelName(holder, model)

        if (model.status == MessageViewObject.MessageStatus.ERROR) {
            makeVisible(holder.errorIcon)
        } else {
            setGone(holder.errorIcon)
        }

        bindAttachments(holder, model)

        // The listener is set on each view reached by forEachDescendant, so a long press on any
        // part of the item reports the model bound now. Returning true consumes the press.
        longClickHandler?.let {
            holder.itemView.forEachDescendant {
                setOnLongClickListener {
                    longClickHandler.invoke(model)
                    true
                }
            }
        }
    }

    private fun bindAttachments(holder: MessageViewHolder, message: MessageViewObject) {
        val context = holder.itemView.context
        // The holder is recycled, so old attachment views and the class index are cleared first.
        // Otherwise views from earlier messages would pile up in the container.
        holder.attachmentsContainer.removeAllViews()
        holder.viewsByClass.clear()
        val attachments = message.attachments
        if (!attachments.isNullOrEmpty()) {
            for (attachment in attachments) {
                val attachmentView = attachment.loaderFactory.create(context)
                makeVisible(holder.attachmentsContainer)
                holder.attachmentsContainer.addView(attachmentView)
                // viewsByClass groups the added views by their concrete class. For example, two
                // attachments producing views of one class end up in a single list of size two.
                holder.viewsByClass.getOrPut(attachmentView::class.java) { mutableListOf() }
                holder.viewsByClass[attachmentView::class.java]!!.add(attachmentView)
                // bind runs after addView, so the view is already in the container when it
                // receives its attachment.
                attachmentView.bind(attachment)
            }
        } else {
            setGone(holder.attachmentsContainer)
        }
    }

    private fun bindBubbleShape(holder: MessageViewHolder, message: MessageViewObject) {
        val bubble = holder.bubble
        val context = bubble.context
        // 12dp, converted to pixels, is the radius for every rounded corner.
        val bubbleRadius = context.dpToPx(12f)
        val shape = bubble.shapeAppearanceModel
            .toBuilder()
            .setAllCorners(CornerFamily.ROUNDED, bubbleRadius)

        // The tag picks the corners. "single" stays fully rounded, "first" flattens its bottom
        // corners so it meets the bubble below, and "last" flattens its top corners. Any other tag
        // squares all four corners, as for a message in the middle of a block.
        when (message.tag) {
            "single" -> {
                bubble.shapeAppearanceModel = shape
                    .setAllCorners(CornerFamily.ROUNDED, bubbleRadius)
                    .build()
            }
            "first" -> {
                bubble.shapeAppearanceModel = shape
                    .setBottomLeftCornerSize(0f)
                    .setBottomRightCornerSize(0f)
                    .build()
            }
            "last" -> {
                bubble.shapeAppearanceModel = shape
                    .setTopLeftCornerSize(0f)
                    .setTopRightCornerSize(0f)
                    .build()
            }
            else -> {
                bubble.shapeAppearanceModel =
                    shape.setAllCorners(CornerFamily.ROUNDED, 0f).build()
            }
        }
    }

    private fun bindText(holder: MessageViewHolder, message: MessageViewObject) {
        if (message.hasBody()) {
            // The body is parsed as legacy-mode HTML, which ignores raw newlines, so each "\n" is
            // turned into <br/> first to keep the line breaks.
            val prepared = HtmlCompat.fromHtml(
                ("&zwj;" + message.body).replace("\n", "<br/>"),
                HtmlCompat.FROM_HTML_MODE_LEGACY,
                null,
                SpanTagHandler()
            ) as Spannable
            // replaceUrlSpans works on the parsed spans, and trim drops whitespace left at either
            // end by the conversion.
            holder.textView.text = prepared.replaceUrlSpans().trim()
            makeVisible(holder.textView)
        } else {
            setGone(holder.textView)
        }
    }

    private fun bindChannelName(holder: MessageViewHolder, message: MessageViewObject) {
        if (message.hasDisplayName()) {
            holder.channelNameView.text = message.displayName?.trim()
            makeVisible(holder.channelNameView)
            // The id is converted once, outside the click lambda. An id beyond Int range would
            // wrap on toInt.
            val channelId = message.channel.id.toInt()
            holder.channelNameView.setOnClickCoroutine {
                NavigationDelegate.requireInstance().openCoubInPlayer(
                    holder.itemView.context,
                    channelId,
                    "chat"
                )
            }
        } else {
            setGone(holder.channelNameView)
        }
    }

}
