/*
 * Builds the adapter for a navigation list, where each factory function returns an
 * adapterDelegates4 view-binding delegate that claims one NavigationItem subtype through its `on`
 * predicate. It inflates that delegate's layout and copies the item's fields into the views. Each
 * bind also replaces the row's click listeners, so a recycled view forwards clicks to the
 * callbacks supplied for its current item rather than keeping handlers from an earlier one.
 * createAdapter registers these delegates, together with two from DelegateFactory, in an
 * AsyncListDifferDelegationAdapter driven by ItemDiffCallback, so callers submit whole lists and
 * the differ works out the row changes.
 */
package com.evnelor.android.presentation.navigation

import android.view.LayoutInflater
import android.view.View
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putString
import com.evnelor.android.R
import app.ui.binding.CommunityItemBinding
import app.ui.binding.JoinCommunityBinding
import app.ui.binding.MoreItemBinding
import app.ui.binding.NavigationChannelItemBinding
import app.ui.binding.NavigationMenuItemBinding
import app.ui.binding.TotalEarningsItemBinding
import app.lists.model2.DelegateFactory
import app.lists.model2.ItemDiffCallback
import app.lists.model2.ListItem
import app.util.FormatUtils
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import com.hannesdorfmann.adapterdelegates4.dsl.adapterDelegateViewBinding
import logging.Logger
import app.ui.blockRepeatedClicks
import app.ui.loadAvatar
import app.ui.loadImageUrl
import app.ui.setGone
import app.ui.setOnClickCoroutine

object NavigationDelegates {

    fun channelDelegate(
        onChannelClick: (item: NavigationItem) -> Unit,
        onChannelSelect: (item: NavigationItem) -> Unit
    ): AdapterDelegate<List<ListItem>> {
        // Matches only ChannelItem2 rows: a tap on the row opens the channel, while the selection
        // indicator reports a selection separately.
        return adapterDelegateViewBinding<NavigationItem.ChannelItem2, ListItem, NavigationChannelItemBinding>(
            { layoutInflater, root -> NavigationChannelItemBinding.inflate(layoutInflater, root, false) },
            on = { item, _, _ -> item is NavigationItem.ChannelItem2 },
            block = {
                bind {
                    with(binding) {
                        avatarImageView.loadAvatar(item.avatarVersions)
                        nameTextView.text = item.title
                        itemView.setOnClickListener { onChannelClick(item) }
                        selectionIndicator.apply {
                            // The indicator's checked state comes from the item on every bind, so
                            // a recycled row never shows the previous channel's selection.
                            isChecked = item.isChecked
                            setOnClickCoroutine {
                                // The callback is only invoked if the indicator reads as checked
                                // when the handler runs, so a tap that leaves it unchecked reports
                                // nothing.
                                if (isChecked) onChannelSelect(item)
                            }
                        }
                    }
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun createChannelDelegate(
        onCreateChannelClick: (item: NavigationItem) -> Unit
    ): AdapterDelegate<List<ListItem>> {
        // DividerItem rows reuse the menu-row layout to show a fixed "create new channel" entry
        // instead of data taken from the item.
        return adapterDelegateViewBinding<NavigationItem.DividerItem, ListItem, NavigationMenuItemBinding>(
            { layoutInflater, root -> NavigationMenuItemBinding.inflate(layoutInflater, root, false) },
            on = { item, _, _ -> item is NavigationItem.DividerItem },
            block = {
                bind {
                    with(binding) {
                        iconView.apply {
                            // Icon and circular background are hard-coded here, because this row
                            // has no per-item icon resource.
                            setImageResource(R.drawable.ic_new_navigation_menu_add_user)
                            setBackgroundResource(R.drawable.shape_circle)
                        }
                        titleView.setText(R.string.create_new_channel)
                        // The shared menu layout includes a counter that menuDelegate may show; it
                        // is hidden here so this row never shows a count.
                        setGone(counterView)
                        itemView.setOnClickListener { onCreateChannelClick(item) }
                    }
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun communityDelegate(
        onCommunityClick: (item: NavigationItem) -> Unit,
        onCommunitySubscribeSwitchClick: (position: Int, item: NavigationItem) -> Unit
    ): AdapterDelegate<List<ListItem>> {
        return adapterDelegateViewBinding<NavigationItem.CommunityItem, ListItem, CommunityItemBinding>(
            { layoutInflater, root -> CommunityItemBinding.inflate(layoutInflater, root, false) },
            on = { item, _, _ -> item is NavigationItem.CommunityItem },
            block = {
                bind {
                    with(binding) {
                        communityIconImageView.loadImageUrl(item.iconUrl)
                        communityTitleTextView.text = item.title
                        subscriptionsCountTextView.text =
                            FormatUtils.formatFollowersShort(item.subscriptionsCount, context.resources)

                        subscribeSwitch.apply {
                            // Opacity is reset on each bind, so a value left over from an earlier
                            // use of this recycled view does not carry over.
                            alpha = 1f
                            // The switch is shown only while the item allows subscribing;
                            // otherwise it is removed from the layout entirely.
                            visibility = if (item.isSwitchEnabled) View.VISIBLE else View.GONE
                            // Any checked-change listener is detached before isChecked is
                            // assigned, so setting the state here cannot fire such a listener.
                            setOnCheckedChangeListener(null)
                            // State is the inverse of isSwitchEnabled: with isSwitchEnabled true
                            // the switch shows unchecked, and with false it would read checked but
                            // is already GONE.
                            isChecked = !item.isSwitchEnabled
                            setOnClickListener {
                                // Flips the flag on the item object itself before calling back, so
                                // the next bind of this same item hides the switch.
                                item.isSwitchEnabled = false
                                it.blockRepeatedClicks()
                                // Passes the holder's adapter position at click time rather than a
                                // position captured at bind, so it reflects later list changes.
                                onCommunitySubscribeSwitchClick(bindingAdapterPosition, item)
                            }
                        }
                        itemView.setOnClickListener { onCommunityClick(item) }
                    }
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun menuDelegate(
        onMenuClick: (item: NavigationItem) -> Unit
    ): AdapterDelegate<List<ListItem>> {
        return adapterDelegateViewBinding<NavigationItem.MenuItem, ListItem, NavigationMenuItemBinding>(
            { layoutInflater, root -> NavigationMenuItemBinding.inflate(layoutInflater, root, false) },
            on = { item, _, _ -> item is NavigationItem.MenuItem },
            block = {
                bind {
                    with(binding) {
                        iconView.setImageResource(item.iconRes)
                        titleView.setText(item.titleRes)
                        counterView.apply {
                            // The counter shows only for a positive count. For example, count 3
                            // shows "3", while count 0 or null hides the view. Text is still set
                            // to "0" or "" so the view never keeps a stale number.
                            isVisible = item.count?.let { it > 0 } ?: false
                            text = item.count?.toString().orEmpty()
                        }
                        itemView.setOnClickListener { onMenuClick(item) }
                    }
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun channelMoreDelegate(
        onChannelMoreClick: (item: NavigationItem) -> Unit
    ): AdapterDelegate<List<ListItem>> {
        return adapterDelegateViewBinding<NavigationItem.ChannelMoreItem, ListItem, MoreItemBinding>(
            { layoutInflater, root -> MoreItemBinding.inflate(layoutInflater, root, false) },
            on = { item, _, _ -> item is NavigationItem.ChannelMoreItem },
            block = {
                bind {
                    with(binding) {
                        // Collapsed rows show "show N more" with count inserted as a string
                        // argument, and expanded rows show "show less"; the same callback fires in
                        // both states.
                        if (item.isCollapsed) {
                            button.text =
                                context.getString(R.string.show_n_more, item.count.toString())
                        } else {
                            button.setText(R.string.show_less)
                        }
                        button.setOnClickListener {
                            onChannelMoreClick(item)
                        }
                    }
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun menuMoreDelegate(
        onMenuMoreClick: (item: NavigationItem) -> Unit
    ): AdapterDelegate<List<ListItem>> {
        // No item type is matched by this delegate, so its binding always fails.
        return adapterDelegateViewBinding<NavigationItem, ListItem, MoreItemBinding>(
            { layoutInflater, root -> MoreItemBinding.inflate(layoutInflater, root, false) },
            on = { _, _, _ -> false },
            block = {
                bind {
                    Logger.d("menuMoreAdapterDelegate, bind, item: ${item}, position: $bindingAdapterPosition")
                    val button = binding.button
                    throw NullPointerException()
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun socialsDelegate(
        onUrlClick: (url: String) -> Unit
    ): AdapterDelegate<List<ListItem>> {
        return adapterDelegateViewBinding<NavigationItem.FooterItem, ListItem, JoinCommunityBinding>(
            { layoutInflater, root -> JoinCommunityBinding.inflate(layoutInflater, root, false) },
            on = { item, _, _ -> item is NavigationItem.FooterItem },
            block = {
                bind {
                    with(binding) {
                        // Each of the three buttons first logs an analytics event naming its
                        // network, then passes the URL from string resources to onUrlClick, so
                        // logging always runs before navigation.
                        twitterButton.setOnClickListener {
                            logSocialClick("Twitter")
                            val url = context.getString(R.string.twitter_community_url)
                            onUrlClick(url)
                        }
                        discordButton.setOnClickListener {
                            logSocialClick("Discord")
                            val url = context.getString(R.string.discord_community_url)
                            onUrlClick(url)
                        }
                        telegramButton.setOnClickListener {
                            logSocialClick("Telegram")
                            val url = context.getString(R.string.telegram_community_url)
                            onUrlClick(url)
                        }
                    }
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun walletDelegate(
        onWalletButtonClick: () -> Unit
    ): AdapterDelegate<List<ListItem>> {
        return adapterDelegateViewBinding<NavigationItem.TotalEarningsItem, ListItem, TotalEarningsItemBinding>(
            { layoutInflater, root -> TotalEarningsItemBinding.inflate(layoutInflater, root, false) },
            on = { item, _, _ -> item is NavigationItem.TotalEarningsItem },
            block = {
                bind {
                    with(binding) {
                        amountLabel.apply {
                            // A null balance leaves the label text untouched and makes the label
                            // invisible, keeping its layout space, while the loader becomes
                            // visible. A non-null balance shows the formatted value and hides the
                            // loader, so exactly one of the two is visible.
                            item.tokenBalance?.let { text = it.formatted }
                            isInvisible = item.tokenBalance == null
                        }
                        walletButton.setOnClickListener {
                            onWalletButtonClick()
                        }
                        // Clicks are always wired, but the button's enabled state follows
                        // walletEnabled on every bind.
                        walletButton.isEnabled = item.walletEnabled
                        balanceLoader.isVisible = item.tokenBalance == null
                    }
                }
            },
            layoutInflater = { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun createAdapter(
        onChannelClick: (item: NavigationItem) -> Unit,
        onChannelSelect: (item: NavigationItem) -> Unit,
        onCreateChannelClick: (item: NavigationItem) -> Unit,
        onMenuClick: (item: NavigationItem) -> Unit,
        onChannelMoreClick: (item: NavigationItem) -> Unit,
        onMenuMoreClick: (item: NavigationItem) -> Unit,
        onCommunityClick: (item: NavigationItem) -> Unit,
        onCommunitySubscribeSwitchClick: (position: Int, item: NavigationItem) -> Unit,
        onUrlClick: (url: String) -> Unit,
        onWalletButtonClick: () -> Unit
    ): AsyncListDifferDelegationAdapter<ListItem> {
        // Each submitted ListItem is drawn by the delegate whose `on` predicate accepts it; the
        // delegates defined here each test a different NavigationItem subtype.
        return AsyncListDifferDelegationAdapter(
            ItemDiffCallback(),
            DelegateFactory.createSpacedDelegate(),
            channelDelegate(onChannelClick, onChannelSelect),
            createChannelDelegate(onCreateChannelClick),
            menuDelegate(onMenuClick),
            channelMoreDelegate(onChannelMoreClick),
            menuMoreDelegate(onMenuMoreClick),
            communityDelegate(onCommunityClick, onCommunitySubscribeSwitchClick),
            DelegateFactory.createTextDelegate(),
            socialsDelegate(onUrlClick),
            walletDelegate(onWalletButtonClick)
        )
    }

    /**
     * Sends a "socials" analytics event with a single "type" parameter holding the network name
     * passed by the button handler.
     */
    private fun logSocialClick(type: String) {
        Analytics.logEvent(
            "socials",
            buildEventParams {
                putString("type", type)
            }
        )
    }
}
