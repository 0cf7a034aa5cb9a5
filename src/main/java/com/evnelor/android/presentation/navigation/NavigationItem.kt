/*
 * Models the rows of a navigation list as list items, each giving its id from toLabel and its
 * content from toKey. Menu entries, dividers, the footer, and channel, community and earnings rows
 * each choose which values form the label and which only the key. Rows without their own toKey
 * fall back to their hash code.
 */
package com.evnelor.android.presentation.navigation

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.lists.model2.ListItem
import app.tokens.model.TokenBalance
import com.evnelor.android.R
import com.evnelor.core.model.AvatarVersions
import com.evnelor.core.model.ChannelVO

sealed class NavigationItem : ListItem {
    /**
     * A row is the same row while its label stays; it is redrawn when its key changes.
     */
    override val id: String
        get() = toLabel()

    override val content: String
        get() = toKey()

    abstract fun toLabel(): String

    /**
     * For data classes the hash code follows their properties, so TotalEarningsItem's key changes
     * with tokenBalance or walletEnabled; the objects keep one value through a run.
     */
    open fun toKey(): String = hashCode().toString()

    sealed class MenuItem(
        @DrawableRes open val iconRes: Int,
        @StringRes val titleRes: Int,
        open val count: Int? = null,
    ) : NavigationItem() {
        // Count is left out of the label but added to the key: a BookmarksItem going from 3 to 5
        // keeps its id and is only redrawn.
        override fun toLabel(): String = "$iconRes $titleRes"

        override fun toKey(): String = "$iconRes $titleRes $count"

        // Its icon is part of the label, so a different iconRes makes it a new row rather than a
        // redraw.
        data class LikesItem(
            override val count: Int?,
            override val iconRes: Int,
        ) : MenuItem(iconRes, R.string.my_likes)

        class BookmarksItem(
            override val count: Int?
        ) : MenuItem(R.drawable.ic_new_navigation_menu_bookmarks, R.string.bookmarks, count)

        object WhoToFollowItem : MenuItem(
            R.drawable.ic_new_navigation_menu_featured_channels,
            R.string.who_to_follow
        )

        object MisaRaItem : MenuItem(
            R.drawable.ic_new_navigation_menu_best_coubs,
            R.string.best_coubs
        )

        object FeaturedItem : MenuItem(R.drawable.ic_new_navigation_menu_featured, R.string.featured)

        object StoriesItem : MenuItem(R.drawable.ic_new_navigation_menu_stories, R.string.stories)

        object SettingsItem : MenuItem(R.drawable.ic_new_navigation_menu_settings, R.string.settings)
    }


    sealed class SectionItem : NavigationItem()

    object DividerItem : NavigationItem() {
        override fun toLabel(): String = toString()
    }

    object FooterItem : NavigationItem() {
        override fun toLabel(): String = FooterItem::class.java.simpleName
    }

    data class ChannelMoreItem(
        val count: Int,
        val isCollapsed: Boolean
    ) : NavigationItem() {
        /**
         * The label is the class name, so every ChannelMoreItem shares one id; the key changes
         * with count or collapsing.
         */
        override fun toLabel(): String = ChannelMoreItem::class.java.simpleName

        override fun toKey(): String = "$count $isCollapsed"
    }

    data class ChannelItem2(
        val channelId: Int,
        val channelVO: ChannelVO,
        val avatarVersions: AvatarVersions,
        val title: String,
        val isChecked: Boolean,
    ) : NavigationItem() {

        override fun toLabel(): String = channelId.toString()

        override fun toKey(): String = "$channelId $channelVO $avatarVersions $title $isChecked"
    }

    data class TotalEarningsItem(
        val tokenBalance: TokenBalance?,
        val walletEnabled: Boolean
    ) : NavigationItem() {

        override fun toLabel(): String = TotalEarningsItem::class.java.simpleName
    }

    data class CommunityItem(
        val communityId: Int,
        val permalink: String,
        val iconUrl: String,
        val title: String,
        val subscriptionsCount: Int,
        var isSwitchEnabled: Boolean,
    ) : NavigationItem() {

        override fun toLabel(): String = communityId.toString()

        /**
         * Since isSwitchEnabled is a var, the key is built from its value at the moment it is
         * read.
         */
        override fun toKey(): String =
            "$communityId $permalink $iconUrl $title $subscriptionsCount $isSwitchEnabled"
    }
}
