/*
 * Builds the adapter for the settings list, which shows channel rows, setting rows and spacers
 * from one list of ListItem. The AsyncListDifferDelegationAdapter compares each new list with the
 * old one through ItemDiffCallback and gives each item to a delegate whose `on` predicate accepts
 * it. Each delegate inflates its own view binding, fills the views from the item on bind, and
 * passes clicks to a lambda from the caller. No state is kept here; the callbacks are captured by
 * the delegates that createAdapter returns.
 */
package com.evnelor.android.settings

import android.view.LayoutInflater
import android.view.View
import app.lists.model2.DelegateFactory
import app.lists.model2.ItemDiffCallback
import app.lists.model2.ListItem
import app.ui.loadAvatar
import app.ui.binding.SettingsChannelItemBinding
import app.ui.binding.SettingsItemBinding
import com.evnelor.android.settings.SettingsItem.ChannelItem
import com.evnelor.android.settings.SettingsItem.SettingItem
import com.evnelor.core.model.ChannelVO
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding

object SettingsAdapterFactory {
    fun createAdapter(
        onChannelClick: (channel: ChannelVO) -> Unit,
        onMenuClick: (item: SettingItem) -> Unit
    ): AsyncListDifferDelegationAdapter<ListItem> {
        // Items that no delegate's predicate accepts have no row type, so every ListItem subtype
        // that is shown needs a delegate in this list.
        return AsyncListDifferDelegationAdapter(
            ItemDiffCallback(),
            DelegateFactory.createSpacedDelegate(),
            channelDelegate(onChannelClick),
            settingsDelegate(onMenuClick)
        )
    }

    /**
     * Matches ChannelItem rows only; binding loads the avatar from avatarVersions, sets the title,
     * and reports the row's channel on tap.
     */
    fun channelDelegate(channelClick: (channel: ChannelVO) -> Unit) =
        adapterDelegateViewBinding<ListItem, ListItem, SettingsChannelItemBinding>(
            viewBinding = {
                inflater, container -> SettingsChannelItemBinding.inflate(inflater, container, false)
            },
            on = { item, _, _ -> item is ChannelItem },
            block = {
                bind {
                    // The item is read again on every bind because a holder is reused for
                    // different rows; the cast holds only because the predicate matched
                    // ChannelItem.
                    binding.avatarImage.loadAvatar((item as ChannelItem).avatarVersions)
                    binding.titleLabel.setText((item as ChannelItem).title)

                    // The listener is set again on every bind, so a reused holder reports the
                    // channel it currently shows rather than the one it was first bound to.
                    itemView.setOnClickListener {
                        channelClick.invoke((item as ChannelItem).channel)
                    }
                }
            },
            layoutInflater = { viewGroup ->
                LayoutInflater.from(viewGroup.context)
            }
        )

    /**
     * Matches SettingItem rows only; binding sets the icon, the title and the arrow's visibility,
     * and passes the whole SettingItem to onMenuClick on tap.
     */
    fun settingsDelegate(onMenuClick: (item: SettingItem) -> Unit) =
        adapterDelegateViewBinding<ListItem, ListItem, SettingsItemBinding>(
            viewBinding = {
                inflater, container -> SettingsItemBinding.inflate(inflater, container, false)
            },
            on = { item, _, _ -> item is SettingItem },
            block = {
                bind {
                    val root = binding.root
                    val settingItem = item as SettingItem
                    root.titleImage.setImageResource(settingItem.icon)
                    root.titleLabel.setText(settingItem.title)
                    // GONE rather than INVISIBLE, so a row with enabled = false takes no space for
                    // the arrow; with enabled = true the arrow is shown.
                    root.arrowImage.visibility = if (settingItem.enabled) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // The click is set whatever the value of enabled, so rows without an arrow
                    // still call onMenuClick.
                    itemView.setOnClickListener {
                        onMenuClick.invoke(item as SettingItem)
                    }
                }
            },
            layoutInflater = { viewGroup ->
                LayoutInflater.from(viewGroup.context)
            }
        )
}
