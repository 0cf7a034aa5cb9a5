/*
 * Wraps each channel in a navigation item so the channel list adapter can render it.
 */
package com.evnelor.android.fragments

import com.evnelor.core.model.ChannelVO
import unnamed.NavigationChannelItem

object ChannelToItemMapper : (ChannelVO) -> NavigationChannelItem {
    override fun invoke(channel : ChannelVO): NavigationChannelItem {
        return NavigationChannelItem(channel)
    }
}
