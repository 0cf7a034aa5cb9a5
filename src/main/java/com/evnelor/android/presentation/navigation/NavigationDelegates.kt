package com.evnelor.android.presentation.navigation

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.n_2
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import app.analytics.Analytics
import analytics.Params
import analytics.putString
import com.evnelor.android.R
import app.ui.binding.CommunityItemBinding
import app.ui.binding.JoinCommunityBinding
import app.ui.binding.MoreItemBinding
import app.ui.binding.NavigationChannelItemBinding
import app.ui.binding.NavigationMenuItemBinding
import app.ui.binding.TotalEarningsItemBinding
import app.lists.model2.DelegateFactory
import lists.NavigationItemDiffCallback
import logging.Logger
import app.draviza.blockRepeatedClicks
import app.draviza.loadAvatar
import app.draviza.loadImageUrl
import app.draviza.setGone
import app.draviza.setOnClickCoroutine
import util.formatFollowersShort

/**
 * Builds one list delegate per NavigationItem subtype. Each delegate claims an item only through
 * its `is` check, so every subtype shown in the list needs a matching delegate in createAdapter.
 */
object NavigationDelegates {

    fun channelDelegate(
        onChannelClick: (item: NavigationItem) -> Unit,
        onChannelSelect: (item: NavigationItem) -> Unit
    ): wk.c_2<List<NavigationItem>> {
        return xk.b_2<NavigationItem.ChannelItem2, NavigationItem, NavigationChannelItemBinding>(
            { layoutInflater, root -> NavigationChannelItemBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is NavigationItem.ChannelItem2 },
            {
                d {
                    with(e()) {
                        avatarImageView.loadAvatar(g().badgeCount)
                        nameTextView.text = g().title
                        // Click listeners are reattached on each bind so a reused view calls back
                        // with the item it currently shows.
                        itemView.setOnClickListener { onChannelClick(g()) }
                        selectionIndicator.apply {
                            isChecked = g().isChecked
                            setOnClickCoroutine {
                                // isChecked is read when the handler runs, so onChannelSelect
                                // fires only if the indicator is checked at that moment.
                                if (isChecked) onChannelSelect(g())
                            }
                        }
                    }
                }
            },
            { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun createChannelDelegate(
        onCreateChannelClick: (item: NavigationItem) -> Unit
    ): wk.c_2<List<NavigationItem>> {
        // DividerItem entries are drawn as the "create new channel" row, reusing the menu item
        // layout.
        return xk.b_2<NavigationItem.DividerItem, NavigationItem, NavigationMenuItemBinding>(
            { layoutInflater, root -> NavigationMenuItemBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is NavigationItem.DividerItem },
            {
                d {
                    with(e()) {
                        iconView.apply {
                            setImageResource(R.drawable.ic_new_navigation_menu_add_user)
                            setBackgroundResource(R.drawable.shape_circle)
                        }
                        titleView.setText(R.string.create_new_channel)
                        // The create row never shows a counter. It is hidden explicitly because
                        // the menu layout is shared with menuDelegate, which may show it.
                        counterView.setGone()
                        itemView.setOnClickListener { onCreateChannelClick(g()) }
                    }
                }
            },
            { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun communityDelegate(
        onCommunityClick: (item: NavigationItem) -> Unit,
        onCommunitySubscribeSwitchClick: (position: Int, item: NavigationItem) -> Unit
    ): wk.c_2<List<NavigationItem>> {
        return xk.b_2<NavigationItem.CommunityItem, NavigationItem, CommunityItemBinding>(
            { layoutInflater, root -> CommunityItemBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is NavigationItem.CommunityItem },
            {
                d {
                    with(e()) {
                        communityIconImageView.loadImageUrl(g().titleRes)
                        communityTitleTextView.text = g().title
                        subscriptionsCountTextView.text =
                            g().subscriptionsCount.formatFollowersShort(f().resources)

                        subscribeSwitch.apply {
                            // Alpha and visibility are set on every bind because views are reused
                            // across items.
                            alpha = 1f
                            visibility = if (g().isSwitchEnabled) View.VISIBLE else View.GONE
                            // The listener is cleared before isChecked is set, so restoring the
                            // state of a reused view cannot fire a listener left over from an
                            // earlier bind.
                            setOnCheckedChangeListener(null)
                            // The switch is visible only while isSwitchEnabled is true, and then
                            // it is always shown unchecked.
                            isChecked = !g().isSwitchEnabled
                            setOnClickListener {
                                // The flag is cleared before the callback runs, so any rebind
                                // caused by the callback already hides the switch.
                                g().isSwitchEnabled = false
                                it.blockRepeatedClicks()
                                // The position is read at click time rather than at bind time, so
                                // it follows moves made after binding. RecyclerView reports
                                // NO_POSITION (-1) if the item has left the adapter.
                                onCommunitySubscribeSwitchClick(bindingAdapterPosition, g())
                            }
                        }
                        itemView.setOnClickListener { onCommunityClick(g()) }
                    }
                }
            },
            { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun menuDelegate(
        onMenuClick: (item: NavigationItem) -> Unit
    ): wk.c_2<List<NavigationItem>> {
        return xk.b_2<NavigationItem.MenuItem, NavigationItem, NavigationMenuItemBinding>(
            { layoutInflater, root -> NavigationMenuItemBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is NavigationItem.MenuItem },
            {
                d {
                    with(e()) {
                        iconView.setImageResource(g().iconRes)
                        titleView.setText(g().titleRes)
                        counterView.apply {
                            // The badge shows only for a positive count. With 3 it shows "3". With
                            // 0 it is hidden even though its text becomes "0", and with null the
                            // text is empty.
                            isVisible = g().badgeCount?.let { it > 0 } ?: false
                            text = g().badgeCount?.toString().orEmpty()
                        }
                        itemView.setOnClickListener { onMenuClick(g()) }
                    }
                }
            },
            { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun channelMoreDelegate(
        onChannelMoreClick: (item: NavigationItem) -> Unit
    ): wk.c_2<List<NavigationItem>> {
        return xk.b_2<NavigationItem.ChannelMoreItem, NavigationItem, MoreItemBinding>(
            { layoutInflater, root -> MoreItemBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is NavigationItem.ChannelMoreItem },
            {
                d {
                    with(e()) {
                        // Collapsed items offer "show n more" and expanded ones offer "show less".
                        // The click callback is the same in both states.
                        if (g().isCollapsed) {
                            button.text =
                                i(R.string.show_n_more, g().titleRes.toString())
                        } else {
                            button.setText(R.string.show_less)
                        }
                        button.setOnClickListener {
                            onChannelMoreClick(g())
                        }
                    }
                }
            },
            { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun menuMoreDelegate(
        onMenuMoreClick: (item: NavigationItem) -> Unit
    ): wk.c_2<List<NavigationItem>> {
        // No item type is matched by this delegate, so its binding always fails.
        return xk.b_2<NavigationItem, NavigationItem, MoreItemBinding>(
            { layoutInflater, root -> MoreItemBinding.inflate(layoutInflater, root, false) },
            { _, _, _ -> false },
            {
                d {
                    val binding = e()
                    Logger.d("menuMoreAdapterDelegate, bind, item: ${g()}, position: $bindingAdapterPosition")
                    val button = binding.button
                    n_2.a(g())
                    throw NullPointerException()
                }
            },
            { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun socialsDelegate(
        onUrlClick: (url: String) -> Unit
    ): wk.c_2<List<NavigationItem>> {
        return xk.b_2<NavigationItem.JoinCommunity, NavigationItem, JoinCommunityBinding>(
            { layoutInflater, root -> JoinCommunityBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is NavigationItem.JoinCommunity },
            {
                d {
                    with(e()) {
                        twitterButton.setOnClickListener {
                            // The analytics event is logged before the URL is handed to
                            // onUrlClick.
                            logSocialClick("Twitter")
                            val url = f().getString(R.string.twitter_community_url)
                            onUrlClick(url)
                        }
                        discordButton.setOnClickListener {
                            logSocialClick("Discord")
                            val url = f().getString(R.string.discord_community_url)
                            onUrlClick(url)
                        }
                        telegramButton.setOnClickListener {
                            logSocialClick("Telegram")
                            val url = f().getString(R.string.telegram_community_url)
                            onUrlClick(url)
                        }
                    }
                }
            },
            { parent -> LayoutInflater.from(parent.context) }
        )
    }

    fun walletDelegate(
        onWalletButtonClick: () -> Unit
    ): wk.c_2<List<NavigationItem>> {
        return xk.b_2<NavigationItem.TotalEarningsItem, NavigationItem, TotalEarningsItemBinding>(
            { layoutInflater, root -> TotalEarningsItemBinding.inflate(layoutInflater, root, false) },
            { item, _, _ -> item is NavigationItem.TotalEarningsItem },
            {
                d {
                    with (e()) {
                        amountLabel.apply {
                            g().tokenBalance?.let { text = it.formatted }
                            // isInvisible keeps the label's space, so swapping it with the loader
                            // does not shift the layout. With a null balance the previous text
                            // stays but is hidden.
                            isInvisible = g().tokenBalance == null
                        }
                        walletButton.setOnClickListener {
                            onWalletButtonClick()
                        }
                        // Enabled state is set on every bind, so a reused view never keeps the
                        // previous item's state.
                        walletButton.isEnabled = g().isWalletEnabled
                        // The loader is always shown exactly when the amount label is hidden.
                        balanceLoader.isVisible = g().tokenBalance == null
                    }
                }
            },
            { parent -> LayoutInflater.from(parent.context) }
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
    ): wk.e_2<NavigationItem> {
        // The diff callback comes first, followed by the delegates. Each delegate is chosen by its
        // own type check, so two delegates must not claim the same subtype.
        return wk.e_2(
            NavigationItemDiffCallback(),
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
     * Every social button logs the same "socials" event, told apart only by its "type" value.
     */
    private fun logSocialClick(type: String) {
        Analytics.logEvent(
            "socials",
            Params {
                putString("type", type)
            }
        )
    }
}
