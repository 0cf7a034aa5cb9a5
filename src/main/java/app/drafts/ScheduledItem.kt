/*
 * Holds one scheduled row; as a data class, content is the toString of all five fields, so any
 * change alters it, while id is itemId as text.
 */
package app.drafts

import app.lists.model2.ListItem
import java.time.LocalDateTime

data class ScheduledItem(val itemId: Int,
                         val imageUrl: String?,
                         val titleText: String,
                         val time: LocalDateTime?,
                         val permalink: String) : ListItem {
    override val id: String
        get() = itemId.toString()

    override val content: String
        get() = toString()
}
