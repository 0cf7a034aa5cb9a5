/*
 * Builds a CommentListAdapter that draws DraftItem and ScheduledItem rows alongside the spaced and
 * text delegates from DelegateFactory. Each delegate pairs a view-binding inflater with a type
 * check on the ListItem. Its bind block then fills the row and wires taps to the callback the
 * caller passed in.
 */
package app.drafts

import adapters.CommentListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.ItemDraftBinding
import app.binding.ItemScheduledBinding
import app.lists.model2.DelegateFactory
import app.lists.model2.ItemDiffCallback
import app.lists.model2.ListItem
import app.resources2.StringResources
import app.util.FormatUtils.Companion.formatTimeSince
import com.bumptech.glide.Glide
import com.evnelor.core.entities.Draft
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import java.time.format.DateTimeFormatter

object DraftsAdapterFactory {

    fun createDelegationAdapter(
        onDraftClick: (Draft) -> Unit,
        onScheduledClick: (ScheduledItem) -> Unit
    ): CommentListAdapter {
        // A new diff callback is made for each adapter and passed together with the four
        // delegates.
        val diffCallback = ItemDiffCallback()
        return CommentListAdapter(
                diffCallback,
                createDraftDelegate(onDraftClick),
                createScheduledDelegate(onScheduledClick),
                DelegateFactory.createSpacedDelegate(),
                DelegateFactory.createTextDelegate()
        )
    }

    /**
     * The second lambda is the type check: only DraftItem rows pass, so inside bind the item is
     * already typed as DraftItem. Inflating with attachToParent false leaves attaching the view to
     * the list.
     */
    fun createDraftDelegate(onDraftClick: (Draft) -> Unit)
            : AdapterDelegate<List<ListItem>> =
            adapterDelegateViewBinding<DraftItem, ListItem, ItemDraftBinding>(
                    { inflater: LayoutInflater, parent: ViewGroup ->
                        ItemDraftBinding.inflate(
                            inflater,
                            parent,
                            false
                        )
                    },
                    { item: ListItem, _: List<ListItem>, _: Int ->
                        item is DraftItem
                    },
                    { parent: ViewGroup ->
                        LayoutInflater.from(parent.context)
                    }
            ) {
                        bind {
                            // Loads a still frame from previewUrl at durationSeconds times 1000; a
                            // 5-second draft requests frame time 5000.
                            Glide.with(context)
                                .load(item.previewUrl)
                                .frame(item.durationSeconds * 1000L)
                                .into(binding.previewImage)

                            // Although the label is named for duration, it shows formatTimeSince
                            // of the last-modified date.
                            binding.durationLabel.text =
                                formatTimeSince(
                                    item.lastModifiedDate,
                                    context.resources
                                )

                            // The listener is reset on every bind so that a recycled row reports
                            // the draft it now shows, not an earlier one.
                            itemView.setOnClickListener {
                                onDraftClick(item.draft)
                            }
                        }
            }

    fun createScheduledDelegate(onScheduledClick: (ScheduledItem) -> Unit): AdapterDelegate<List<ListItem>> {
        // Built once per delegate and reused by every bind; HH is the 24-hour clock and MMM is the
        // short month name in the default locale.
        val formatter = DateTimeFormatter.ofPattern("HH:mm dd MMM yyyy")
        return adapterDelegateViewBinding<ScheduledItem, ListItem, ItemScheduledBinding>(
                { inflater: LayoutInflater, parent: ViewGroup ->
                    ItemScheduledBinding.inflate(
                        inflater,
                        parent,
                        false
                    )
                },
                { item: ListItem, _: List<ListItem>, _: Int ->
                    item is ScheduledItem
                },
                { parent: ViewGroup ->
                    LayoutInflater.from(parent.context)
                }
        ) {
                    bind {
                        Glide.with(context)
                            .load(item.imageUrl)
                            .into(binding.previewImage)

                        binding.titleLabel.text = item.titleText

                        // A null time shows the draft_no_date string instead of a formatted time.
                        binding.timeLabel.text =
                            item.time?.format(formatter) ?: getString(StringResources.draft_no_date)

                        // Passes the whole ScheduledItem, whereas the draft row passes only its
                        // Draft.
                        itemView.setOnClickListener {
                            onScheduledClick(item)
                        }
                    }
        }
    }
}
