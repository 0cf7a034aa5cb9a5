package com.evnelor.android.settings

import android.view.LayoutInflater
import android.view.View
import app.adapter.CommentListAdapter
import app.adapter.delegate.DelegateBuilder
import app.lists.model2.DelegateFactory
import app.lists.model2.ItemDiffCallback
import app.lists.model2.ListItem
import app.ui.loadAvatar
import app.ui.binding.SettingsChannelItemBinding
import app.ui.binding.SettingsItemBinding
import com.evnelor.android.settings.SettingsItem.ChannelItem2
import com.evnelor.android.settings.SettingsItem.SettingItem
import com.evnelor.core.model.ChannelVO

/**
 * Builds the settings list adapter; each delegate's predicate picks the ListItem subtype it
 * renders.
 */
object SettingsAdapterFactory {
    fun createAdapter(
        onChannelClick: (channel: ChannelVO) -> Unit,
        onMenuClick: (item: SettingItem) -> Unit
    ): CommentListAdapter {
        return CommentListAdapter(
            ItemDiffCallback(),
            DelegateFactory.createSpacedDelegate(),
            channelDelegate(onChannelClick),
            settingsDelegate(onMenuClick)
        )
    }

    fun channelDelegate(channelClick: (channel: ChannelVO) -> Unit) =
        DelegateBuilder<SettingsChannelItemBinding, ListItem>(
            viewBinding = {
                inflater, container -> SettingsChannelItemBinding.inflate(inflater, container, false)
            },
            predicate = { item, _, _ -> item is ChannelItem2 },
            onViewHolderCreated = { delegateViewHolder ->
                delegateViewHolder.onBind {
                    val binding = delegateViewHolder.binding

                    // The item is read again on every bind because a holder is reused for
                    // different rows; the cast holds only because the predicate matched
                    // ChannelItem2.
                    binding.avatarImageView.loadAvatar((delegateViewHolder.getItem() as ChannelItem2).icon)
                    binding.nameTextView.setText((delegateViewHolder.getItem() as ChannelItem2).title)

                    // The item is looked up at click time, not captured at bind, so a recycled
                    // holder reports the row it shows now.
                    delegateViewHolder.itemView.setOnClickListener {
                        val item = delegateViewHolder.getItem() as ChannelItem2
                        channelClick.invoke(item.channel)
                    }
                }
            },
            layoutInflaterProvider = { viewGroup ->
                LayoutInflater.from(viewGroup.context)
            }
        )

    fun settingsDelegate(onMenuClick: (item: SettingItem) -> Unit) =
        DelegateBuilder<SettingsItemBinding, ListItem>(
            viewBinding = {
                inflater, container -> SettingsItemBinding.inflate(inflater, container, false)
            },
            predicate = { item, _, _ -> item is SettingItem },
            onViewHolderCreated = { delegateViewHolder ->
                delegateViewHolder.onBind {
                    val root = delegateViewHolder.binding.root
                    // The cast relies on the predicate above having matched SettingItem.
                    val settingItem = delegateViewHolder.getItem() as SettingItem
                    root.titleImage.setImageResource(settingItem.icon)
                    root.titleLabel.setText(settingItem.title)
                    // GONE frees the arrow's space instead of leaving a blank gap; the arrow shows
                    // only for enabled items.
                    root.arrowImage.visibility = if (settingItem.isEnabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // The item is read at click time so a rebound holder passes its current row.
                    delegateViewHolder.itemView.setOnClickListener {
                        onMenuClick.invoke(delegateViewHolder.getItem() as SettingItem)
                    }
                }
            },
            layoutInflaterProvider = { viewGroup ->
                LayoutInflater.from(viewGroup.context)
            }
        )
}
