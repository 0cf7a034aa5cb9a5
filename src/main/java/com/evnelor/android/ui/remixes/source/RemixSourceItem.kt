/*
 * Models the two kinds of remix source rows for a list: an in-app source with channel details and
 * like and view counts, and an outside source with a link and source field. Both pass their block
 * id, permalink, name and image to the shared base.
 */
package com.evnelor.android.ui.remixes.source

import app.lists.model2.ListItem

sealed class RemixSourceItem(
    val itemId: Int,
    val itemPermalink: String,
    val itemName: String,
    val itemImageUrl: String
) : ListItem {

    /**
     * Data subclasses hash all their constructor values, so two items with equal fields get the
     * same id and content string, and changing any field, such as likesCount, gives a new one.
     */
    override val id: String
        get() = hashCode().toString()

    override val content: String
        get() = hashCode().toString()

    abstract val permalink: String

    abstract val name: String

    abstract val imageUrl: String

    data class Internal(
        val blockId: Int,
        override val permalink: String,
        override val name: String,
        override val imageUrl: String,
        val channelName: String,
        val channelPermalink: String,
        val likesCount: Int,
        val viewsCount: Int
    ) : RemixSourceItem(blockId, permalink, name, imageUrl)

    data class External(
        val blockId: Int,
        override val permalink: String,
        override val name: String,
        override val imageUrl: String,
        val sourceLink: String,
        val source: String
    ) : RemixSourceItem(blockId, permalink, name, imageUrl)
}
