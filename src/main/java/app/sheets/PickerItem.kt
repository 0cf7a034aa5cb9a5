package app.sheets

import java.io.Serializable

/**
 * What a sort sheet is opened for, and the orders it offers.
 */
enum class PickerItem(val orders: List<SortOrder>) : Serializable {
    /** A channel's stories. */
    CHANNEL(listOf(SortOrder.NEWEST, SortOrder.LIKES_COUNT)),

    /** A channel profile's items. */
    CHANNEL_PROFILE(listOf(SortOrder.NEWEST, SortOrder.LIKES_COUNT)),

    /** A channel profile's tabs, each with its count. */
    CHANNEL_PROFILE_TABS(listOf(SortOrder.ALL, SortOrder.COUBS, SortOrder.REPOSTS, SortOrder.STORIES)),

    /** A feed of items (bookmarks, likes). */
    FEED(listOf(SortOrder.NEWEST, SortOrder.LIKES_COUNT))
}
