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
import app.util.formatTimeSince
import com.bumptech.glide.Glide
import com.evnelor.core.entities.Draft
import delegates.DelegateBuilder
import java.time.format.DateTimeFormatter
import wk.c_2

object DraftsAdapterFactory {

    fun createDelegationAdapter(
        onDraftClick: (Draft) -> Unit,
        onScheduledClick: (ListItem) -> Unit
    ): CommentListAdapter {
        val diffCallback = ItemDiffCallback<ListItem>()
        return CommentListAdapter(
                diffCallback,
                createDraftDelegate(onDraftClick),
                createScheduledDelegate(onScheduledClick),
                DelegateFactory.createSpacedDelegate(),
                DelegateFactory.createTextDelegate()
        )
    }

    /**
     * Builds the delegate for DraftItem rows; the type check ignores list and position, so any
     * DraftItem in the list is claimed here.
     */
    fun createDraftDelegate(onDraftClick: (Draft) -> Unit)
            : c_2<List<ListItem>> =
            DelegateBuilder<DraftItem, ItemDraftBinding>(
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
                    {
                        onBind {
                            // The frame offset scales durationSeconds by 1000 in Long arithmetic,
                            // e.g. 12 seconds gives 12000.
                            Glide.with(context)
                                .load(item.previewUrl)
                                .frame(item.durationSeconds * 1000L)
                                .into(viewBinding.previewImage)

                            viewBinding.durationLabel.text =
                                formatTimeSince(
                                    item.lastModifiedDate,
                                    context.resources
                                )

                            // Set on every bind so a recycled view reports the draft currently
                            // bound, replacing the earlier listener.
                            itemView.setOnClickListener {
                                onDraftClick(item.draft)
                            }
                        }
                    },
                    { parent: ViewGroup ->
                        LayoutInflater.from(parent.context)
                    }
            )

    fun createScheduledDelegate(onScheduledClick: (ListItem) -> Unit): c_2<List<ListItem>> {
        // Built once per delegate and reused for every bind; month names follow the default
        // locale.
        val formatter = DateTimeFormatter.ofPattern("HH:mm dd MMM yyyy")
        return DelegateBuilder<ScheduledItem, ItemScheduledBinding>(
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
                {
                    onBind {
                        Glide.with(context)
                            .load(item.imageUrl)
                            .into(viewBinding.previewImage)

                        viewBinding.titleLabel.text = item.titleText

                        // A missing time shows the placeholder string instead of an empty label.
                        viewBinding.timeLabel.text =
                            item.time?.format(formatter) ?: getString(StringResources.draft_no_date)

                        itemView.setOnClickListener {
                            onScheduledClick(item)
                        }
                    }
                },
                { parent: ViewGroup ->
                    LayoutInflater.from(parent.context)
                }
        )
    }
}
