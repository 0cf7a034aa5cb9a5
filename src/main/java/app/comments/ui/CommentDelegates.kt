/*
 * Builds the comment list adapter from view-binding delegates: one draws comment and status rows,
 * one draws reply expand/collapse toggles, and buildAdapter joins them with the delegate from
 * createDelegate and an ItemDiffCallback in an AsyncListDifferDelegationAdapter. The click lambdas
 * passed in by the caller carry reply, retry, comment and toggle clicks out of the rows. Each bind
 * sets visibility, avatar size and margin, and the row's click listener again from the current
 * item, because recycled views keep whatever the previous bind left.
 */
package app.comments.ui

import android.graphics.Typeface
import android.text.format.DateUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.lists.model2.ItemDiffCallback
import app.lists.model2.ListItem
import com.evnelor.android.R
import app.text.SpanResource.ObjectSpanResource
import app.text.TextResource.Companion.resolve
import app.text.TextResource.SpannedTextResource
import app.text.TextResource.StringResource
import app.ui.dpToPxInt
import app.ui.loadImageUrl
import app.util.FormatUtils
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import databinding.ItemCommentBinding
import databinding.ItemReplyToggleBinding
import loading.createDelegate
import java.time.Instant
import java.time.ZoneOffset

object CommentDelegates {
    fun createCommentDelegate(
        onReplyClicked: (CommentItem.Comment) -> Unit,
        onRetryClicked: () -> Unit,
        onCommentClicked: (CommentItem.Comment) -> Unit
    ) = adapterDelegateViewBinding<CommentItem, ListItem, ItemCommentBinding>(
        { inflater, parent ->
            ItemCommentBinding.inflate(inflater, parent, false)
        },
        { item, _, _ ->
            item is CommentItem
        },
        { parent ->
            LayoutInflater.from(parent.context)
        }
    ) {
        // Runs on every bind of a recycled view, so each property set here must be set for every
        // kind of item, or a value from an earlier row stays visible.
        bind {
            // Read the bound item once so it can be smart-cast below
            val item = item
            binding.author.text = item.author
            // A deleted row hides its body and shows the localized placeholder in italics. The
            // span resource is resolved against the view context.
            binding.body.text = if (item.isDeleted) {
                val deletedText = SpannedTextResource(
                    textResource = StringResource(R.string.message_deleted),
                    spanResource = ObjectSpanResource(
                        span = StyleSpan(Typeface.ITALIC)
                    )
                )
                deletedText.resolve(context)
            } else {
                item.body
            }

            // Set up avatar with depth-based styling
            val isReply = item.parentId != null
            // Any non-null parentId counts as a reply. Replies get a 30dp avatar indented 50dp, and
            // top-level comments a 40dp avatar with no indent.
            val avatarSize = context.dpToPxInt(if (isReply) 30 else 40)
            val startOffset = if (isReply) context.dpToPxInt(50) else context.dpToPxInt(0)

            val avatar = binding.avatar
            avatar.loadImageUrl(item.avatarUrl)

            // The cast needs the avatar's parent to be a ConstraintLayout, or it throws at bind
            // time.
            val params = avatar.layoutParams as ConstraintLayout.LayoutParams
            params.width = avatarSize
            params.height = avatarSize
            params.marginStart = startOffset
            // Assigning the params back requests a new layout. Only changing their fields would
            // leave the old size on screen until some other layout pass.
            avatar.layoutParams = params

            // Configure reply label visibility
            binding.replyLabel.isVisible = !item.isDeleted && item is CommentItem.Comment

            // Configure time label visibility
            binding.timeLabel.isVisible = item is CommentItem.Comment

            // Configure status and retry label visibility
            binding.statusLabel.isVisible = item is CommentItem.Status && item.state == CommentItem.State.Loading
            // Status rows show the loading label or the retry label, depending on their state. Any
            // other state shows neither.
            binding.retryLabel.isVisible = item is CommentItem.Status && item.state == CommentItem.State.Error

            // Configure click states
            when (item) {
                is CommentItem.Status -> {
                    binding.retryLabel.setOnClickListener {
                        onRetryClicked()
                    }
                    // Clears the listener that an earlier Comment bind may have left on this
                    // recycled view, so tapping a status row cannot fire onCommentClicked.
                    itemView.setOnClickListener(null)
                }
                is CommentItem.Comment -> {
                    // Format and set relative time with edited status
                    val dateText = StringBuilder()
                    // The stored date is read as a UTC date-time and compared with the current
                    // time. This gives a relative phrase such as a count of minutes ago, and
                    // FORMAT_NO_YEAR leaves the year out when the result is an absolute date.
                    val relativeTime = DateUtils.getRelativeTimeSpanString(
                        item.date.toInstant(ZoneOffset.UTC).toEpochMilli(),
                        Instant.now().toEpochMilli(),
                        DateUtils.SECOND_IN_MILLIS,
                        DateUtils.FORMAT_NO_YEAR
                    )
                    dateText.append(relativeTime)

                    if (item.isEdited) {
                        // An edited comment gets the separator and the localized edited text added
                        // after the time, for example the relative time, then the separator, then
                        // edited.
                        dateText.append("${FormatUtils.getSeparator()}${context.getString(R.string.edited)}")
                    }
                    binding.timeLabel.text = dateText

                    binding.replyLabel.setOnClickListener {
                        onReplyClicked(item)
                    }
                    // Deleted comments still take taps, but the callback is skipped for them.
                    itemView.setOnClickListener {
                        if (!item.isDeleted) {
                            onCommentClicked(item)
                        }
                    }
                }
            }
        }
    }

    fun createToggleDelegate(
        onToggleReplies: (ReplyToggleItem) -> Unit
    ) = adapterDelegateViewBinding<ReplyToggleItem, ListItem, ItemReplyToggleBinding>(
        { inflater, parent ->
            ItemReplyToggleBinding.inflate(inflater, parent, false)
        },
        { item, _, _ ->
            item is ReplyToggleItem
        },
        { parent ->
            LayoutInflater.from(parent.context)
        }
    ) {
        bind {
            val label = binding.label
            // The when needs no else branch because ReplyToggleItem is sealed with exactly these
            // two subclasses.
            label.text = when (item) {
                is ReplyToggleItem.ExpandState ->
                    context.getString(R.string.comment_replies_expand)
                is ReplyToggleItem.CollapseState ->
                    context.getString(R.string.comment_replies_collapse)
            }

            // Hands the bound toggle to the handler, so it can read parentId and which state was
            // tapped.
            binding.label.setOnClickListener {
                onToggleReplies(item)
            }
        }
    }

    /**
     * ReplyToggleItem ids come from identity hashCode. A newly built toggle instance therefore
     * counts as a different item to the diff callback, even when it has the same parentId.
     */
    fun buildAdapter(
        onReplyClicked: (CommentItem.Comment) -> Unit,
        onRetryClicked: () -> Unit,
        onCommentClicked: (CommentItem.Comment) -> Unit,
        onToggleReplies: (ReplyToggleItem) -> Unit,
    ) = AsyncListDifferDelegationAdapter<ListItem>(
        ItemDiffCallback(),
        createDelegate(),
        createCommentDelegate(onReplyClicked, onRetryClicked, onCommentClicked),
        createToggleDelegate(onToggleReplies)
    )
}
